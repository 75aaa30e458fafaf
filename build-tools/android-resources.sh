#!/usr/bin/env bash
# Called by exec-maven-plugin in the generate-sources phase.
#   $1 = ${project.basedir}   $2 = ${project.build.directory}   $3 = app package
# Inputs (maven-dependency-plugin:copy-dependencies, phase initialize):
#   target/aar-files/main/*.aar   AARs of compile+runtime scope
#   target/aar-files/all/*.aar    AARs of every scope (the test-only ones are used for their classes only)
# Outputs:
#   target/aar/<groupId>.<artifactId>-<version>/  exploded main AARs
#   target/classes/...               classes.jar (+ libs/*.jar) of every main AAR  (javac + surefire classpath)
#   target/aar-test-classes/...      classes of test-scope-only AARs (surefire additionalClasspathElements)
#   target/generated-sources/r/...   R.java for the app package and every library package with resources
#   target/resources.ap_             aapt-compiled resources.arsc + res/ + binary AndroidManifest.xml
set -euo pipefail
BASEDIR=$1; TARGET=$2; APP_PACKAGE=$3
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
MAIN_AARS=$TARGET/aar-files/main
ALL_AARS=$TARGET/aar-files/all
AAR_DIR=$TARGET/aar
GEN=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_
STAMP=$TARGET/android-resources.stamp

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# Up to date? (keeps a second 'mvn test' fast: nothing rewritten -> javac sees no change)
if [ -f "$STAMP" ] && [ -f "$APK" ] && [ -d "$GEN" ] && [ -d "$TARGET/classes" ] \
   && [ -z "$(find "$BASEDIR/pom.xml" "$MANIFEST" "$APP_RES" "$BASEDIR/stubs/res" "$MAIN_AARS" "$ALL_AARS" "$0" -newer "$STAMP" -print -quit)" ]; then
  exit 0
fi

unpack_jars() { # $1 = exploded aar dir, $2 = destination dir
  local j
  mkdir -p "$2"
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
}

# AARs carry values XML merged by AAPT2; Debian's aapt (AAPT1) rejects two of its idioms:
#  <id name="x"/>                          -> <item type="id" name="x"/>
#  <attr format="float" name="android:alpha"/> inside declare-styleable
#                                          -> <attr name="android:alpha"/> ("has already been defined")
aapt1_compat() { # $1 = res dir
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
    s{<id(\s)}{<item type="id"$1}g; s{</id>}{</item>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]*)"}{<attr name="$1"}g;
    s{<attr\s+name="(android:[^"]*)"\s+format="[^"]*"}{<attr name="$1"}g;'
}

manifest_package() { # package="..." of an AAR's text AndroidManifest.xml (comments stripped)
  perl -0777 -ne 's/<!--.*?-->//gs; /<manifest\b[^>]*?\bpackage\s*=\s*"([^"]+)"/s and print $1' "$1"
}

rm -rf "$AAR_DIR" "$TARGET/aar-test" "$TARGET/aar-test-classes"
mkdir -p "$AAR_DIR" "$TARGET/aar-test" "$TARGET/classes" "$TARGET/aar-test-classes"
RES_ARGS=(-S "$APP_RES")
PACKAGES=()
# stand-in views' attributes (stubs/res), with an R for the stand-in's own package
if [ -d "$BASEDIR/stubs/res" ]; then
  RES_ARGS+=(-S "$BASEDIR/stubs/res")
  PACKAGES+=(com.ismaeldivita.chipnavigation)
fi
shopt -s nullglob
for f in "$MAIN_AARS"/*.aar; do
  d=$AAR_DIR/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  unpack_jars "$d" "$TARGET/classes"
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    pkg=$(manifest_package "$d/AndroidManifest.xml")
    [ -n "$pkg" ] || { echo "no package attribute in $d/AndroidManifest.xml" >&2; exit 1; }
    aapt1_compat "$d/res"
    RES_ARGS+=(-S "$d/res")
    PACKAGES+=("$pkg")
  fi
done

# AARs that are test-scope only: classes only (no resources), kept out of target/classes
for f in "$ALL_AARS"/*.aar; do
  [ -f "$MAIN_AARS/$(basename "$f")" ] && continue
  d=$TARGET/aar-test/$(basename "$f" .aar)
  rm -rf "$d"; unzip -qo "$f" -d "$d"
  unpack_jars "$d" "$TARGET/aar-test-classes"
done

rm -f "$TARGET/classes/META-INF/MANIFEST.MF" "$TARGET/aar-test-classes/META-INF/MANIFEST.MF"

EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | grep -vx "$APP_PACKAGE" | paste -sd: -)

TMP_GEN=$(mktemp -d "$TARGET/r-tmp.XXXXXX")
trap 'rm -rf "$TMP_GEN"' EXIT
AAPT_CMD=(aapt package -f -m
  --auto-add-overlay
  -M "$MANIFEST"
  "${RES_ARGS[@]}"
  -I "$FRAMEWORK_RES"
  -J "$TMP_GEN"
  -F "$APK.tmp"
  --custom-package "$APP_PACKAGE")
[ -n "$EXTRA" ] && AAPT_CMD+=(--extra-packages "$EXTRA")
printf '%q ' "${AAPT_CMD[@]}" > "$TARGET/aapt-command.txt"; echo >> "$TARGET/aapt-command.txt"
"${AAPT_CMD[@]}"
mv -f "$APK.tmp" "$APK"

# copy R.java files only when their content changed (javac staleness)
mkdir -p "$GEN"
(cd "$TMP_GEN" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$TMP_GEN/$f" "$GEN/$f"; then
    mkdir -p "$(dirname "$GEN/$f")"; cp "$TMP_GEN/$f" "$GEN/$f"
  fi
done
touch "$STAMP"
