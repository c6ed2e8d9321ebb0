#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml), from the project root.
# 1. Stages the sources: target/staged/java and target/staged/test mirror src/main/java and
#    src/test/java with links, less the files named in build/excluded.txt, so an excluded file is
#    neither compiled nor on the source path.
# 2. Unpacks the AARs that copy-dependencies put in target/aars: their classes go to
#    target/classes (test-only AARs to target/test-classes), their res/ to aapt.
# 3. aapt writes R.java for the app package, the other R packages the code imports and each
#    AAR's package (build/r-packages.txt), and the resource package target/resources.ap_ that
#    Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
top=$(pwd)
out=target
fw=/usr/share/android-framework-res/framework-res.apk

# 1. staged sources (main and test); links that stay are left alone
stage_tree() {  # stage_tree SOURCE-FOLDER STAGE-FOLDER
  local src=$1 stage=$2 list="$out/staged/$(basename "$2")"
  mkdir -p "$stage"
  (cd "$src" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > "$list.all"
  { grep -v '^\s*\(#\|$\)' build/excluded.txt || true; } | { grep "^$src/" || true; } | sed "s|^$src/||" | sort > "$list.excluded"
  comm -23 "$list.all" "$list.excluded" > "$list.want"
  (cd "$stage" && find . \( -type l -o -type f \) | sed 's|^\./||' | sort) > "$list.have"
  comm -13 "$list.want" "$list.have" | (cd "$stage" && xargs -r rm -f --)
  comm -23 "$list.want" "$list.have" | while read -r f; do
    mkdir -p "$stage/$(dirname "$f")"
    ln -s "$top/$src/$f" "$stage/$f"
  done
}
mkdir -p "$out/staged"
stage_tree src/main/java "$out/staged/java"
stage_tree src/test/java "$out/staged/test"

# 2. AARs
mkdir -p "$out/aar" "$out/classes" "$out/test-classes"
for scope in main test; do
  for aar in "$out/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    if [ "$scope" = test ] && [ -e "$out/aars/main/$name.aar" ]; then continue; fi
    dir="$out/aar/$name"
    if [ ! -e "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      # aapt 1 takes no format on a framework attribute that a styleable names again
      [ -d "$dir/res" ] && find "$dir/res" -path '*/values*' -name '*.xml' \
        -exec sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
      dest="$out/classes"; [ "$scope" = test ] && dest="$out/test-classes"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest"
      done
      echo "$scope" > "$dir/.unpacked"
    fi
  done
done

# 3. resources: the app's res first, then each AAR's res in build/aar-res.txt order
#    (dependents before their dependencies).
args=(-S src/main/res)
pkgs=$(grep -v '^\s*\(#\|$\)' build/r-packages.txt | tr '\n' ':')
while read -r name; do
  case "$name" in ''|'#'*) continue ;; esac
  dir=$(ls -d "$out"/aar/*"$name" 2>/dev/null | head -n 1)
  [ -n "$dir" ] && [ -d "$dir/res" ] || { echo "prepare: no res for AAR $name" >&2; exit 1; }
  args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  pkgs="$pkgs$pkg:"
done < build/aar-res.txt
rm -rf "$out/r-new"
mkdir -p "$out/r-new" "$out/generated-sources/r"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$fw" \
  "${assets[@]}" "${args[@]}" --extra-packages "${pkgs%:}" -J "$out/r-new" -F "$out/resources.ap_"
while read -r f; do
  cmp -s "$out/r-new/$f" "$out/generated-sources/r/$f" || {
    mkdir -p "$(dirname "$out/generated-sources/r/$f")"; cp "$out/r-new/$f" "$out/generated-sources/r/$f"; }
done < <(cd "$out/r-new" && find . -name R.java)

mkdir -p "$out/test-classes/com/android/tools"
echo "android_resource_apk=$top/$out/resources.ap_" > "$out/test-classes/com/android/tools/test_config.properties"
