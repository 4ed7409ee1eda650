#!/usr/bin/env python3
"""Writes an R.java for each AAR package: the symbols of that AAR's R.txt with the ids of the merged table.
usage: lib-r.py MERGED_R_TXT OUT_DIR AAR_DIR..."""
import os
import re
import sys

merged_txt, out, aar_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]


def read(path):
    table = {}
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


merged = read(merged_txt)
packages = {}
for d in aar_dirs:
    r_txt = os.path.join(d, 'R.txt')
    manifest = os.path.join(d, 'AndroidManifest.xml')
    if not os.path.isfile(r_txt) or os.path.getsize(r_txt) == 0 or not os.path.isfile(manifest):
        continue
    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    symbols = packages.setdefault(package, set())
    for key in read(r_txt):
        if key in merged:
            symbols.add(key)
        else:
            print('lib-r: %s %s/%s not in merged table, skipped' % (package, key[0], key[1]))

for package, symbols in packages.items():
    if package == 'com.sytarel.anliku':
        continue
    kinds = {}
    for kind, name in symbols:
        kinds.setdefault(kind, []).append(name)
    lines = ['package %s;' % package, '', 'public final class R {']
    for kind in sorted(kinds):
        lines.append('    public static final class %s {' % kind)
        for name in sorted(kinds[kind]):
            jtype, value = merged[(kind, name)]
            lines.append('        public static final %s %s = %s;' % (jtype, name, value))
        lines.append('    }')
    lines.append('}')
    path = os.path.join(out, *package.split('.'))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, 'R.java'), 'w') as f:
        f.write('\n'.join(lines) + '\n')
