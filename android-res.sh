#!/usr/bin/env bash
# Run by Maven in generate-sources, after the dependency plugin lists the AARs in target/aars-*.txt.
# Unpacks each AAR's classes into target/classes (test-only AARs into target/test-classes), then runs
# aapt once over the app's and the runtime AARs' resources, so that every R class shares its ids.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
main=$(tr ':' '\n' < $t/aars-main.txt)
res=()
packages=()
for aar in $(tr ':' '\n' < $t/aars-test.txt); do
  dir=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  out=$t/test-classes
  grep -qxF "$aar" <<< "$main" && out=$t/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  [ $out = $t/classes ] || continue
  if [ -d "$dir/res" ]; then
    # aapt 1 reads ids declared the aapt2 way, <id name="x"/>, only as <item type="id" name="x"/>
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -f "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
