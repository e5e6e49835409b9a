#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml (and ids.xml) so that aapt gives each resource under
src/main/res the id it has in the committed R.java. Run it after adding or removing a resource."""
import os, re, sys

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
res = os.path.join(root, 'src/main/res')
rjava = open(os.path.join(root, 'src/main/java/com/example/lbquitsmoke/R.java'), encoding='utf-8').read()

ids = {}
for block in re.finditer(r'static final class (\w+) \{(.*?)\n\t\}', rjava, re.S):
    for name, value in re.findall(r'int (\w+) = (0x[0-9a-f]+);', block.group(2)):
        ids[(block.group(1), name)] = value

defined, layout_ids = set(), set()
for folder in sorted(os.listdir(res)):
    kind = folder.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, folder))):
        text = open(os.path.join(res, folder, f), encoding='utf-8').read() if f.endswith('.xml') else ''
        if kind == 'values':
            if f in ('public.xml', 'ids.xml'):
                continue
            for tag, name in re.findall(r'<(string|color|dimen|style|array|string-array|integer-array|attr)\s+name="([^"]+)"', text):
                defined.add(({'string-array': 'array', 'integer-array': 'array'}.get(tag, tag), name))
        else:
            defined.add((kind, f.split('.')[0]))
        layout_ids.update(re.findall(r'@\+id/(\w+)', text))

def write(name, lines):
    with open(os.path.join(res, 'values', name), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        out.writelines(lines)
        out.write('</resources>\n')

write('ids.xml', ['    <item type="id" name="%s"/>\n' % i for i in sorted(layout_ids)])
defined.update(('id', i) for i in layout_ids)
missing = [d for d in defined if (d[0], d[1].replace('.', '_')) not in ids]
if missing:
    sys.exit('not in R.java: %s' % sorted(missing))
write('public.xml', ['    <public type="%s" name="%s" id="%s"/>\n' % (t, n, ids[(t, n.replace('.', '_'))])
                     for t, n in sorted(defined)])
