#!/bin/bash
# Start the app the way its users do: build, start the stand-in server (stubs/server), point the app
# at it through its settings, launch the manifest's launcher activity under Robolectric, print the
# visible texts and write target/start-screen.png (see src/test/java/com/talnoza/network/StartApp.kt).
set -e
cd "$(dirname "$0")"
mkdir -p target
mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@" >target/start.log 2>&1 || { tail -50 target/start.log; exit 1; }
echo "Visible texts:"
cat target/start-screen.txt
echo "Screenshot: $(pwd)/target/start-screen.png"
