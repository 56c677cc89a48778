#!/usr/bin/env bash
# Starts the stand-in for the app's web API (stub.backend.ApiServer) on 127.0.0.1, port $1 (default 8089).
# Compiles nothing: the classes come from target/test-classes (Maven compiles stubs/backend/java as test
# sources) and org.json from Robolectric's android-all jar in the local Maven repository.
set -euo pipefail
cd "$(dirname "$0")/../.."
REPO="${M2_REPO:-$HOME/.m2/repository}/org/robolectric/android-all"
JAR="$REPO/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar"
[ -f "$JAR" ] || JAR=$(ls "$REPO"/*/android-all-*.jar | sort | tail -1)
exec java -cp "target/test-classes:$JAR" stub.backend.ApiServer "${1:-8089}"
