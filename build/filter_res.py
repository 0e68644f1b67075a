"""Rewrites, in the libraries' resources copied under the folder given, the entries that
Debian's aapt (linking against framework-res of API 29) can't read: attributes of newer
framework versions, <macro> (its uses get its value), the <id> tag, an attribute declared twice in a styleable
or a framework attribute given a format, a percent <dimen>, and a layout's reference to an id declared later."""
import os, re, shutil, sys

def dedupe_styleables(text):
    def one(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr\b[^>]*name="([^"]+)"', line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable\b.*?</declare-styleable>', one, text, flags=re.S)

for d in sorted({d for d, _, _ in os.walk(sys.argv[1])}, reverse=True):
    v = re.search(r'-v(\d+)$', d)
    if v and int(v.group(1)) > 29:
        shutil.rmtree(d)

paths = [os.path.join(d, f) for d, _, fs in os.walk(sys.argv[1]) for f in fs if f.endswith('.xml')]
macros = {}
for p in paths:
    for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(p, encoding='utf-8').read(), re.S):
        macros[m.group(1)] = m.group(2).strip()

def expand(m):
    v = macros.get(m.group(1), '@null')
    return re.sub(r'@macro/([\w.]+)', expand, v)

for p in paths:
        s = open(p, encoding='utf-8').read()
        t = re.sub(r'<macro\b[^>]*>.*?</macro>|<macro\b[^>]*/>', '', s, flags=re.S)
        t = re.sub(r'@macro/([\w.]+)', expand, t)
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', t)
        for a in ('lStar', 'fontVariationSettings', 'ttcIndex'):
            t = re.sub(r'<item name="android:%s"[^>]*>.*?</item>' % a, '', t, flags=re.S)
            t = re.sub(r'<attr name="android:%s"\s*/>' % a, '', t)
            t = re.sub(r'\s+android:%s="[^"]*"' % a, '', t)
        t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
        t = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
        if '/layout' in p:
            t = re.sub(r'"@id/', '"@+id/', t)
        if '<declare-styleable' in t:
            t = dedupe_styleables(t)
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)
