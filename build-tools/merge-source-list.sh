#!/bin/bash
# git merge driver for excluded-sources.txt: a line stays out unless either side brought it in; a
# line either side added stays out. Enable: git config merge.sourcelist.driver "build-tools/merge-source-list.sh %O %A %B"
B=$1 A=$2 T=$3
python3 - "$B" "$A" "$T" <<'PY'
import sys
b,a,t=[set(l.rstrip('\n') for l in open(f) if l.strip()) for f in sys.argv[1:4]]
res=(b-(b-a)-(b-t))|(a-b)|(t-b)
open(sys.argv[2],'w').write(''.join(x+'\n' for x in sorted(res)))
PY
