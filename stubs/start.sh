#!/bin/bash
# Runs the app under Robolectric (stubs/host/.../AppHost) with the content stand-in and a local
# mosquitto broker. Usage: stubs/start.sh [seconds] [taps]
#   seconds  how long the app keeps running (APP_SECONDS, default 20; 0 = until stopped)
#   taps     comma-separated view id names tapped in order; "launch" starts the app again (APP_TAPS)
# Screens land in target/screens; push with e.g. mosquitto_pub -t gcmMqtt -m '{"messageID":"1","message":"..."}'
set -e
cd "$(dirname "$0")/.."
SECONDS_ARG=${1:-${APP_SECONDS:-20}}
TAPS_ARG=${2:-${APP_TAPS:-}}
if ! (echo > /dev/tcp/127.0.0.1/1883) 2>/dev/null; then
    mosquitto -p 1883 -d
fi
exec mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false \
    -Dapp.seconds="$SECONDS_ARG" -Dapp.taps="$TAPS_ARG"
