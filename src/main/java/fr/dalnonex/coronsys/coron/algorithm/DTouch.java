package fr.dalnonex.coronsys.coron.algorithm;

/**
 * DTouch: touch with the generator miner on diffsets (d(PX) = t(P) \ t(PX)) instead of tidsets.
 */
public class DTouch extends Touch {

	public DTouch() {
		super(true);
	}
}
