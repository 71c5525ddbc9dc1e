#!/bin/bash
# ButterKnife 7 pass 1, run by Maven (exec plugin, generate-sources) from the project root with
# JAVA_HOME and the compile class path as arguments. Some classes have hand-written
# X$$ViewBinder.java sources, and the processor refuses to recreate those, so it runs
# (javac -proc:only) only over the .java files that import butterknife, use @Bind/@OnXxx and have
# no sibling X$$ViewBinder.java; everything else is reachable through -sourcepath. Binders it
# writes that also exist by hand (inner classes, e.g. Adapter$ViewHolder$$ViewBinder) are dropped.
# The main compile then runs with -proc:none over all sources plus target/generated-sources/butterknife.
set -euo pipefail
JH=$1
CP=$2
OUT=target/generated-sources/butterknife
ROOTS=(src/main/java stubs)
rm -rf "$OUT"
mkdir -p "$OUT"

files=()
while IFS= read -r f; do
  case "$f" in *'$$ViewBinder'*) continue ;; esac
  [ -e "${f%.java}\$\$ViewBinder.java" ] && continue
  grep -qE '^import butterknife\.' "$f" && files+=("$f")
done < <(grep -rlE '@(Bind|On[A-Z][A-Za-z]*)\b' --include='*.java' "${ROOTS[@]}" 2>/dev/null | sort)

[ ${#files[@]} -eq 0 ] && exit 0
echo "butterknife.sh: generating binders for ${#files[@]} classes"

# -XDrawDiagnostics tells the processor's own errors (compiler.err.proc.messager) from javac's.
LOG=target/butterknife-javac.log
status=0
"$JH/bin/javac" -proc:only -processor butterknife.internal.ButterKnifeProcessor \
  -encoding UTF-8 --release 8 -nowarn -XDrawDiagnostics -Xmaxerrs 100000 \
  -cp "$CP" -sourcepath "src/main/java:stubs:target/generated-sources/r" \
  -s "$OUT" "${files[@]}" > "$LOG" 2>&1 || status=$?

find "$OUT" -name '*.java' | while IFS= read -r g; do
  rel=${g#"$OUT"/}
  for r in "${ROOTS[@]}"; do
    if [ -e "$r/$rel" ]; then rm -f "$g"; fi
  done
done

[ "$status" -eq 0 ] && exit 0
if grep -E ': compiler\.err\.' "$LOG" | grep -qv 'compiler\.err\.proc\.messager'; then
  # The sources do not compile yet (missing classes, ids...): the main compile reports that.
  echo "butterknife.sh: sources do not compile; binders may be missing until they do ($LOG)"
  exit 0
fi
grep -E 'compiler\.err' "$LOG" >&2
echo "butterknife.sh: ButterKnife errors, full log in $LOG" >&2
exit 1
