"""Puts back, into androidx.core's generated R, the framework attributes newer than API 29 that
filter_res.py drops from the libraries' styleables (Debian's aapt can't link them): each goes into
its styleable's array, in id order, with its index constant, as a newer aapt would write them.
The androidx.core code reads those constants, and Robolectric's framework knows the attributes."""
import re, sys

# (styleable, framework attribute, its id in android.R.attr)
ATTRS = [('ColorStateListItem', 'lStar', 0x01010647),
         ('FontFamilyFont', 'ttcIndex', 0x0101056f),
         ('FontFamilyFont', 'fontVariationSettings', 0x01010570)]

path = sys.argv[1]
src = open(path, encoding='utf-8').read()
for styleable, attr, attr_id in ATTRS:
    if re.search(r'\b%s_android_%s\b' % (styleable, attr), src):
        continue
    array = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % styleable, src)
    if not array:
        continue
    ids = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', array.group(2))]
    pos = sum(1 for v in ids if v < attr_id)
    ids.insert(pos, attr_id)
    src = src[:array.start(2)] + '\n            ' + ', '.join('0x%08x' % v for v in ids) + '\n        ' + src[array.end(2):]
    src = re.sub(r'(public static final int %s_\w+ = )(\d+);' % styleable,
                 lambda m: m.group(1) + str(int(m.group(2)) + (int(m.group(2)) >= pos)) + ';', src)
    src = src.replace(array.group(0).split('=')[0], 'public static final int %s_android_%s = %d;\n        %s'
                      % (styleable, attr, pos, array.group(0).split('=')[0]), 1)
open(path, 'w', encoding='utf-8').write(src)
