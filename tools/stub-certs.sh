#!/bin/sh
# Makes what the JVM needs to reach the stub server (stubs/server) under the app's own host names:
# a hosts file mapping every name to 127.0.0.1 (-Djdk.net.hosts.file), a PKCS12 keystore with a
# self-signed certificate for all of them (the server's), a trust store holding that certificate
# (-Djavax.net.ssl.trustStore) and the certificate as PEM (for curl --cacert).
# Usage: tools/stub-certs.sh [output dir, default target/stub-certs]
set -e
out=${1:-$(dirname "$0")/../target/stub-certs}
pass=stubpass
names="central.example server.example parentapp-server.example erp-auth.example tracking-host.example
help-portal.example deeplink.example school-one.example school-two.example store.example tracker-app.example
student-app.example www.maker-site.example www.developer.example www.company.example"

mkdir -p "$out"
hosts=$(for n in $names; do echo "127.0.0.1 $n"; done)
if [ -f "$out/stub-server.p12" ] && [ -f "$out/stub-trust.p12" ] && [ "$(cat "$out/hosts" 2>/dev/null)" = "$hosts" ]; then
    exit 0
fi
rm -f "$out/stub-server.p12" "$out/stub-trust.p12" "$out/stub-ca.pem"
san=$(for n in $names; do printf 'dns:%s,' "$n"; done)ip:127.0.0.1
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=Parent app stub server" \
    -ext "SAN=$san" -storetype PKCS12 -keystore "$out/stub-server.p12" -storepass $pass -keypass $pass
keytool -exportcert -rfc -alias stub -keystore "$out/stub-server.p12" -storepass $pass -file "$out/stub-ca.pem"
keytool -importcert -noprompt -alias stub -file "$out/stub-ca.pem" -storetype PKCS12 \
    -keystore "$out/stub-trust.p12" -storepass $pass
echo "$hosts" > "$out/hosts"
