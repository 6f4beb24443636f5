#!/bin/sh
# Starts the app on this machine: builds it, starts the stub server (stubs/stubserver) as its own
# process on a free port, points the app's four base URLs at it, launches the launcher activity
# (WalkoutActivity) under Robolectric and prints the screen the app shows.
#   ./start.sh                                   a new user (the walkthrough)
#   ./start.sh anna.guest@example.com TOKEN      signed in as that guest (TOKEN from data.json)
# BUILD_DIR picks the build directory (default: target).
set -e
cd "$(dirname "$0")"
BUILD="${BUILD_DIR:-$PWD/target}"
mkdir -p "$BUILD"

mvn -q -B -Dstyle.color=never -DbuildDir="$BUILD" test-compile dependency:build-classpath -Dmdep.includeArtifactIds=gson -Dmdep.outputFile="$BUILD/classpath.txt"

rm -f "$BUILD/stubserver.log"
java -cp "$BUILD/classes:$(cat "$BUILD/classpath.txt")" stubserver.StubServer 0 > "$BUILD/stubserver.log" 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT INT TERM
for i in $(seq 1 50); do
    PORT=$(head -n 1 "$BUILD/stubserver.log" 2>/dev/null | grep -E '^[0-9]+$' || true)
    [ -n "$PORT" ] && break
    kill -0 $SERVER 2>/dev/null || { cat "$BUILD/stubserver.log"; exit 1; }
    sleep 0.2
done
[ -n "$PORT" ] || { echo "the stub server did not start"; exit 1; }
URL="http://127.0.0.1:$PORT/"
echo "Stub server on $URL (log: $BUILD/stubserver.log)"

mvn -q -B -Dstyle.color=never -DbuildDir="$BUILD" surefire:test -Dtest=StartApp -DfailIfNoTests=false \
    -Dmomento.backend.url="$URL" -Dmomento.weather.url="$URL" -Dmomento.hotels.url="$URL" -Dmomento.crm.url="$URL" \
    -Dstart.email="${1:-}" -Dstart.token="${2:-}"
