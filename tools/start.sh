#!/usr/bin/env bash
# The start: builds, then runs the app in its host (Robolectric) from MPGSplashActivity, with the
# server stand-in (stubs/server) started in the same JVM; prints what the first screen shows and
# saves a screenshot to target/start.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
exec java -Djdk.net.hosts.file=stubs/hosts \
	-Djavax.net.ssl.trustStore=stubs/standin.jks -Djavax.net.ssl.trustStorePassword=standin \
	-Drobolectric.usePreinstrumentedJars=false \
	-cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
	com.velnevio.manpowerce.RunApp
