#!/usr/bin/env bash
# generate-sources: unpacks the AARs (target/aar) into target/classes, fixes their res for
# Debian's aapt (API 29), builds R.java + target/resources.apk and Robolectric's test_config.
set -euo pipefail
T=$PWD/target; M=$PWD/src/main/AndroidManifest.xml
[ -f "$T/resources.apk" ] && [ -z "$(find pom.xml build src/main/res "$M" -newer "$T/resources.apk")" ] && exit 0  # up to date
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
S=(); P=()
for f in "$T"/aar/*.aar; do
  d=${f%.aar}; rm -rf "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$T/classes"; done
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  r=$d/res; [ -n "$(ls -A "$r" 2>/dev/null)" ] || continue
  find "$r" -name '*.xml' -print0 | xargs -0 perl -0pi -e '
    s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<attr name="android:lStar"/>}{<attr name="android_lStar" format="float"/>}g; s{\s+android:lStar="[^"]*"}{}g;
    s{<attr format="[^"]*" name="(android:[^"]*)"}{<attr name="$1"}g;
    s{<dimen name="([^"]*)">([^<]*%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
    s{\@android:color/system_\w+}{#ff808080}g;
    s{"\@id/}{"\@+id/}g if $ARGV =~ m{/layout[^/]*/[^/]*$};'
  if grep -q '<macro' "$r/values/values.xml" 2>/dev/null; then
    grep -rl '@macro/' "$r" | xargs perl -pi -e 'BEGIN { open my $v, "<", shift; while (<$v>) { $m{$1} = $2 if m{<macro name="([^"]*)">([^<]*)</macro>} } }
      s{\@macro/(\w+)}{$m{$1}}g; s{^\s*<macro [^\n]*</macro>\n}{}' "$r/values/values.xml"
  fi
  S+=(-S "$r")
done
# library packages whose R classes the code reads
X=$(grep -rhoaE '[a-z0-9_/]+/R\$' "$T/classes" | sed 's#/R\$##; s#/#.#g' | sort -u | grep -Fxf <(printf '%s\n' "${P[@]}") | paste -sd:)
aapt package -f -m --auto-add-overlay --non-constant-id -M "$M" -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.apk" --extra-packages "$X"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$M" "$T/resources.apk" > "$T/test-classes/com/android/tools/test_config.properties"
