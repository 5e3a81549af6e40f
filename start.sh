#!/usr/bin/env bash
# Builds the app, starts the server stand-in, launches the manifest's launcher activity under Robolectric,
# prints the texts on its screen and writes the screen to target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
port=8080
java -cp "target/test-classes:$(cat target/cp.txt)" moa.server.MoaServer $port > target/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 50); do (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 0.2; done
mvn -B -q surefire:test -Dtest=StartScreen -Dsurefire.failIfNoSpecifiedTests=false -DargLine="-Drobolectric.usePreinstrumentedJars=false -Dfile.encoding=UTF-8 -Dmoa.server=http://127.0.0.1:$port/"
