#!/bin/bash
# Starts the content API's stand-in (stubs/api) on 127.0.0.1:80, then the app under Robolectric (AppStart).
cd "$(dirname "$0")"
python3 stubs/api/server.py &
trap 'kill $!' EXIT
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
