#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin has
# copied every AAR to target/aars/{main,test}/<groupId>.<artifactId>-<version>.aar.
# 0. unzips each AAR into a folder of the same name
# 1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes (test AARs: target/test-classes)
# 2. rewrites <id name="x"/> to <item type="id" name="x"/> (Debian's old aapt rejects <id>)
# 3. runs aapt (src/main/res, then src/test/res for test-only resources): R.java for the app package and for every library package with an R.txt,
#    plus target/resources.ap_ (compiled manifest + resources.arsc + res/) for Robolectric.
set -euo pipefail
shopt -s nullglob
base=$1 out=$2
aars=$out/aars gen=$out/generated-sources/aapt
mkdir -p "$gen" "$out/classes" "$out/test-classes"

for aar in "$aars"/main/*.aar "$aars"/test/*.aar; do
  rm -rf "${aar%.aar}" && unzip -q "$aar" -d "${aar%.aar}"
done

for jar in "$aars"/main/*/classes.jar "$aars"/main/*/libs/*.jar; do
  unzip -qo "$jar" -d "$out/classes"
done
for jar in "$aars"/test/*/classes.jar "$aars"/test/*/libs/*.jar; do
  unzip -qo "$jar" -d "$out/test-classes"
done

res=(-S "$base/src/main/res") pkgs=()
# resources that only the tests read
[ -d "$base/src/test/res" ] && res+=(-S "$base/src/test/res")
for lib in "$aars"/main/*/; do lib=${lib%/}
  if [ -d "$lib/res" ]; then
    for f in "$lib"/res/values*/*.xml; do
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$f"
    done
    res+=(-S "$lib/res")
  fi
  if [ -s "$lib/R.txt" ]; then
    pkgs+=("$(sed -n -E 's/.*(^|[[:space:]])package="([^"]+)".*/\2/p' "$lib/AndroidManifest.xml" | head -n1)")
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$gen" -F "$out/resources.ap_"
