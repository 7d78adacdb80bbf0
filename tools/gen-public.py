#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that src/main/res defines and a first-commit
R.java names to the number that R.java gives it, so lookups through those R classes find the built ids.
Rerun after adding resources: python3 tools/gen-public.py (from the project's root)."""
import glob, os, re, sys
import xml.etree.ElementTree as ET

RES = 'src/main/res'
R_FILES = ['src/main/java/com/teldenor/yidi/R.java', 'src/main/java/com/example/teldenor_common/R.java',
           'src/main/java/com/gartetix/logic/R.java', 'src/main/java/com/zalrezo/mobile/library/R.java']
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
              'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'bool': 'bool',
              'integer': 'integer', 'drawable': 'drawable'}

def named():
    ids = {}
    for path in R_FILES:
        kind = None
        for line in open(path, encoding='utf-8'):
            m = re.search(r'public static final class (\w+)', line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r'public static final int (\w+) = (0x[0-9a-fA-F]+|\d+);', line)
            if m and kind != 'styleable':
                value = int(m.group(2), 0)
                old = ids.setdefault((kind, m.group(1)), value)
                if old != value:
                    sys.exit('%s: %s.%s is %#x here and %#x elsewhere' % (path, kind, m.group(1), value, old))
    return ids

def defined():
    found, layout_ids = set(), set()
    for path in glob.glob(RES + '/*/*'):
        folder = os.path.basename(os.path.dirname(path)).split('-')[0]
        name = os.path.basename(path).split('.')[0]
        if path.endswith('/public.xml'):
            continue
        if folder == 'values':
            root = ET.parse(path).getroot()
            for el in root:
                if el.tag == 'item' and el.get('type'):
                    found.add((el.get('type'), el.get('name')))
                elif el.tag in VALUE_TAGS and el.get('name'):
                    found.add((VALUE_TAGS[el.tag], el.get('name')))
                elif el.tag == 'declare-styleable':
                    found.update(('attr', a.get('name')) for a in el.iter('attr') if ':' not in a.get('name'))
            continue
        found.add((folder, name))
        if path.endswith('.xml'):
            layout_ids.update(re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))
    return found, layout_ids - {name for kind, name in found if kind == 'id'}

def main():
    ids = named()
    found, layout_ids = defined()
    # aapt wants an id pinned here to be defined in a values file, not only by @+id in a layout
    pins = ['    <item type="id" name="%s"/>' % i for i in sorted(layout_ids) if ('id', i) in ids]
    for kind, name in sorted(found | {('id', i) for i in layout_ids}):
        key = (kind, name.replace('.', '_'))
        if key in ids:
            pins.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, ids[key]))
    with open(RES + '/values/public.xml', 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/gen-public.py -->\n<resources>\n')
        out.write('\n'.join(pins) + '\n</resources>\n')
    print('pinned %d resources' % len(pins))

if __name__ == '__main__':
    main()
