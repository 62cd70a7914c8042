#!/usr/bin/env bash
# Test certificates for the ARES stand-in, made with the JDK's keytool into stubs/certs/ (not committed):
#   truststore.p12  the test CA (password changeit): the program's JVM trusts the stand-in with it, the stand-in the practices
#   server.p12      the stand-in's certificate for localhost, signed by the test CA (password changeit)
#   practice.pfx    a practice certificate, CN=12345 (the practice number), password praxis: the file a user imports
#   expired.pfx     the same practice, expired (password praxis): refused by the certificate check
# Certificates that are already there are kept.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p certs && cd certs
[ -f expired.pfx ] && exit 0
rm -f ./*.p12 ./*.pfx ./*.pem

kt() { keytool -storetype pkcs12 "$@"; }
kt -genkeypair -alias ca -keyalg RSA -keysize 2048 -dname "CN=ARES Test CA" -ext bc:c -validity 3650 \
   -keystore ca.p12 -storepass changeit
kt -exportcert -rfc -alias ca -keystore ca.p12 -storepass changeit -file ca.pem
kt -importcert -noprompt -alias ares-test-ca -file ca.pem -keystore truststore.p12 -storepass changeit

# signed STORE PASSWORD DNAME [gencert options]: a key pair in STORE, its certificate signed by the test CA
signed() {
  local store=$1 pass=$2 dname=$3; shift 3
  kt -genkeypair -alias key -keyalg RSA -keysize 2048 -dname "$dname" -keystore "$store" -storepass "$pass"
  kt -certreq -alias key -keystore "$store" -storepass "$pass" \
    | kt -gencert -rfc -alias ca -keystore ca.p12 -storepass changeit "$@" > reply.pem
  cat ca.pem >> reply.pem
  kt -importcert -noprompt -alias key -file reply.pem -keystore "$store" -storepass "$pass"
  rm reply.pem
}
signed server.p12 changeit "CN=localhost" -ext san=dns:localhost,ip:127.0.0.1 -validity 3650
signed practice.pfx praxis "CN=12345, O=Zahnarztpraxis Test" -validity 3650
signed expired.pfx praxis "CN=12345, O=Zahnarztpraxis Test" -startdate -2y -validity 30
rm ca.pem
