#!/bin/bash
# 1. Unzips every AAR that maven-dependency-plugin copied to target/aar-files/ into target/aars/<name>/.
# 2. Runs Debian's aapt (v1) over the app's res + every AAR's res.
# Produces: R.java for the app package and for every library package (--extra-packages),
#           and a binary resources APK (resources.arsc + compiled XML + manifest) for Robolectric.
# usage: android-res.sh <project.basedir> <project.build.directory>
set -euo pipefail
BASE=$1
BUILD=$2
AAR_FILES=$BUILD/aar-files                         # *.aar (dependency:copy-dependencies)
AARS=$BUILD/aars                                   # one dir per AAR
OUT=$BUILD/aapt                                    # resources.ap_
GEN=$BUILD/generated-sources/aapt                  # R.java files
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$OUT" "$GEN" "$AARS"
mkdir -p "$OUT" "$GEN" "$AARS"

shopt -s nullglob
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar
for f in "$AAR_FILES"/*.aar; do
  d="$AARS/$(basename "$f" .aar)"
  mkdir -p "$d"
  (cd "$d" && "$JAR" xf "$f")
done

# Resources here are written for aapt2; Debian's aapt is aapt1. Work on copies (the app's res too)
# and rewrite the few aapt2-only forms:
#   values:  <id name="x"/>                              -> <item type="id" name="x"/>
#            <attr format="float" name="android:alpha"/> -> <attr name="android:alpha"/>  (aapt1 refuses
#                                                           a format on a framework attr in a styleable)
#   other XML: "@id/x" -> "@+id/x"   (aapt1 has no forward references to ids declared later in a file)
APP_RES=$OUT/app-res
cp -r "$BASE/src/main/res" "$APP_RES"
for v in "$APP_RES"/values*/*.xml "$AARS"/*/res/values*/*.xml; do
  sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    "$v"
done
find "$APP_RES" "$AARS"/*/res -name '*.xml' -not -path '*/values*' -print0 2>/dev/null \
  | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
# aapt1 knows no res/navigation: the graphs go to res/xml (NavInflater reads any XML resource), "@navigation/"
# references become "@xml/", and R gets a `navigation` class with the same ids (added after aapt below).
NAV_GRAPHS=()
if [ -d "$APP_RES/navigation" ]; then
  mkdir -p "$APP_RES/xml"
  for g in "$APP_RES"/navigation/*.xml; do NAV_GRAPHS+=("$(basename "$g" .xml)"); mv "$g" "$APP_RES/xml/"; done
  rmdir "$APP_RES/navigation"
  { grep -rl '@navigation/' "$APP_RES" || true; } | xargs -r sed -i -e 's#@navigation/#@xml/#g'
fi

res_args=(-S "$APP_RES")     # the app's res first: it wins over the overlays below
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
declare -A seen=()
pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  # A library needs its own R class only if it declares resources (non-empty R.txt).
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ] && [ -z "${seen[$pkg]:-}" ]; then
    seen[$pkg]=1
    pkgs+=("$pkg")
  fi
done

extra=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
fi

set -x
aapt package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -J "$GEN" \
  "${extra[@]}" \
  -F "$OUT/resources.ap_"
set +x
R_JAVA=$GEN/com/evlevan/rapmaker/R.java
if [ ${#NAV_GRAPHS[@]} -gt 0 ]; then
  nav="    public static final class navigation {"
  for g in "${NAV_GRAPHS[@]}"; do
    id=$(sed -n '/public static final class xml {/,/}/p' "$R_JAVA" | grep -o "int $g=0x[0-9a-fA-F]*" | cut -d= -f2)
    nav="$nav\n        public static final int $g=$id;"
  done
  sed -i "s#^    public static final class xml {#$nav\n    }\n    public static final class xml {#" "$R_JAVA"
fi
