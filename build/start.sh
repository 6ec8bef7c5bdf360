#!/usr/bin/env bash
# Starts the app on Robolectric with the backend replacement on loopback, prints the home screen's
# texts and, on x86_64 (where Robolectric's native graphics exist), saves target/home.png.
cd "$(dirname "$0")/.."
extra=""
[ "$(uname -m)" = "x86_64" ] && extra="-Drobolectric.graphicsMode=NATIVE"
exec mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.args="$extra" -DtrimStackTrace=false
