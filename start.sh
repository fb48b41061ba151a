#!/usr/bin/env bash
# Starts the app in its host (Robolectric): the stub server first, then the launcher activity
# (or the one given: bash start.sh com.welvobex.handwriting.ui.WebXieyiActivity).
# Prints the foreground activity and the texts on screen, and writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
if [ -f stubs/server/Server.java ] && ! (exec 3<>/dev/tcp/127.0.0.1/8765) 2>/dev/null; then
  java stubs/server/Server.java > target/server.log 2>&1 &
  trap 'kill $!' EXIT
  sleep 2
fi
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dactivity="${1:-}" -DtrimStackTrace=false
