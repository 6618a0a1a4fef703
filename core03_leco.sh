#!/bin/sh
# Starts LeCo from the jar that `mvn -B package` builds, with all the arguments given.
exec java -jar "$(dirname "$0")/target/leco.jar" "$@"
