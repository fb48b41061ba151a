#!/usr/bin/env bash
# Starts the app in its host (Robolectric): the stub server first, then the launcher activity
# (or the one given: bash start.sh com.welvobex.handwriting.ui.WebXieyiActivity).
# Prints the foreground activity and the texts on screen, and writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
port=$(grep -o '127.0.0.1:[0-9]*' src/main/res/values/strings.xml | cut -d: -f2)
up() { (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; }
if ! up; then
  mkdir -p target
  java stubs/server/Server.java > target/server.log 2>&1 &
  trap 'kill $!' EXIT
  for i in $(seq 60); do up && break; sleep 0.5; done
fi
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dactivity="${1:-}" -DtrimStackTrace=false
