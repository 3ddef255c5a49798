#!/usr/bin/env bash
# Starts the server stand-in on 127.0.0.1 with its data file, then runs the sign-in screen under
# Robolectric against it: prints the screen's texts and writes target/start-screen.png.
# Usage: ./start.sh [data-file] [port]
set -euo pipefail
cd "$(dirname "$0")"
data="${1:-stubs/server-data.json}"
port="${2:-8089}"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" stubserver.StubServer "$port" "$data" &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -q -B surefire:test -Dtest=StartApp -Dvalririo.server="http://127.0.0.1:$port"
