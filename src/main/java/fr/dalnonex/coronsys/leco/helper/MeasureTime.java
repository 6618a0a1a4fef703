package fr.dalnonex.coronsys.leco.helper;

/**
 * A stopwatch.
 */
public class MeasureTime {

	private long startTime;
	private long stopTime;
	/** The sum of the spans added by setTimeStabilityTest, in nanoseconds. */
	private long timeStabilityTest;

	public void start() {
		startTime = System.nanoTime();
	}

	public void stop() {
		stopTime = System.nanoTime();
	}

	/** Adds the last start-stop span to the stability total. */
	public void setTimeStabilityTest() {
		timeStabilityTest += stopTime - startTime;
	}

	/** The last start-stop span in seconds. */
	public double getTimeInSec() {
		return (stopTime - startTime) / 1e9;
	}
}
