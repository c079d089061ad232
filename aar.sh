#!/bin/sh
# Run by Maven from target/ (see pom.xml): unpacks each AAR that copy-dependencies put in aar/,
# puts its classes on the class path (the test-only androidx.test ones on the test class path) and
# has aapt make R and the resource apk. The androidx AARs' res clash with the support library's,
# so only their classes go in. Arguments: the project's folder, Android's framework-res.apk.
set -e
mkdir -p classes test-classes generated-sources/r
res=''
pkgs=''
for a in aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d"
  unzip -qo "$a" -d "$d"
  case $d in aar/androidx.test*) out=test-classes ;; *) out=classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ ! -f "$j" ] || unzip -qo "$j" -d $out -x 'META-INF/*'
  done
  case $d in aar/androidx.*) continue ;; esac
  [ ! -d "$d/res" ] || res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M "$1/src/main/AndroidManifest.xml" -I "$2" -S "$1/src/main/res" \
  $res --extra-packages "${pkgs#:}" -J generated-sources/r -F resources.ap_
