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
    found = set()
    for path in glob.glob(RES + '/*/*'):
        folder = os.path.basename(os.path.dirname(path)).split('-')[0]
        name = os.path.basename(path).split('.')[0]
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
            found.update(('id', i) for i in re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))
    return found

def main():
    ids = named()
    pins = []
    for kind, name in sorted(defined()):
        key = (kind, name.replace('.', '_'))
        if key in ids:
            pins.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, ids[key]))
    with open(RES + '/values/public.xml', 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/gen-public.py -->\n<resources>\n')
        out.write('\n'.join(pins) + '\n</resources>\n')
    print('pinned %d resources' % len(pins))

if __name__ == '__main__':
    main()
