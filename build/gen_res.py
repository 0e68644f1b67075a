"""Writes into src/main/res a placeholder for every resource that the code names and that
neither src/main/res nor the libraries (the AARs unpacked by build/prepare.sh under
target/aar-res) define yet.

Run from anywhere: python3 build/gen_res.py   (add -v for a list of what could not be placed)

It scans src/main/java (.java and .kt) for R.<type>.<name> (own R classes only: com.ayome.sg and
the extra packages that share its resources, plus the R classes with fixed numbers kept in
src/main/java) and for "@type/name" inside string literals, and writes:
  values/  ids.xml, strings.xml, colors.xml, dimens.xml, integers.xml, styles.xml, attrs.xml,
           public.xml (the names of the fixed-number R classes pinned to their numbers)
  drawable/, mipmap/  one solid <shape> (or a two-colour <selector>) per name, with a size where its name
           makes it an icon or the code shows it as an image and never as a background
  anim/, font/, raw/, xml/, menu/  the plainest content that works
  layout/  one file per name, holding the views that the classes using it look up, typed as
           they cast them (a class of src/main/java or stubs/ by its name when a layout can build
           it); data-binding layouts carry the tags their binding classes check. A TextView gets
           words (from its id, less what repeats the layout's name) only where the code sets no
           text on it; a view that the code both shows and hides with constants starts gone;
           views that the code hides and shows with a container, or uses only where it shows
           that container, stand inside it; a view that a multi-type adapter uses only for
           other item types, an id the code gives to a view it makes (setId), and one that
           only a helper's click handler names while other code looks it up stay out.

It only adds: an existing file is never rewritten, and a values file that exists gets new
entries appended before </resources>, never a changed entry. Hand-made resources stay.
"""
import colorsys
import glob
import hashlib
import os
import re
import shutil
import subprocess
import sys
from xml.sax.saxutils import escape

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src', 'main', 'java')
STUBS = os.path.join(ROOT, 'stubs')     # stand-ins for library classes: read for view classes only
RES = os.path.join(ROOT, 'src', 'main', 'res')
TARGET = os.path.join(ROOT, 'target')
OWN_PACKAGES = {'com.ayome.sg', 'com.xiaofeng.xchat_core', 'com.xiaofeng.xchat_framework',
                'com.solnovo', 'com.xiaofeng.erban', 'com.example.erban_main'}
FIXED_R = ['com/belrorix/loginkit/R.java', 'com/tencent/qgame/animplayer/R.java']
VERBOSE = '-v' in sys.argv
A = 'http://schemas.android.com/apk/res/android'

# ---------------------------------------------------------------- reading the sources


def strip_code(text):
    """The text with comments blanked and string/char literal contents replaced by spaces,
    so that offsets stay the same and regexes only see code."""
    out = list(text)
    i, n = 0, len(text)
    while i < n:
        c = text[i]
        if text.startswith('//', i):
            j = text.find('\n', i)
            j = n if j < 0 else j
            for k in range(i, j):
                out[k] = ' '
            i = j
        elif text.startswith('/*', i):
            j = text.find('*/', i + 2)
            j = n if j < 0 else j + 2
            for k in range(i, j):
                if out[k] != '\n':
                    out[k] = ' '
            i = j
        elif text.startswith('"""', i):
            j = text.find('"""', i + 3)
            j = n if j < 0 else j
            for k in range(i + 3, j):
                if out[k] != '\n':
                    out[k] = ' '
            i = j + 3
        elif c in '"\'':
            j = i + 1
            while j < n and text[j] != c and text[j] != '\n':
                j += 2 if text[j] == '\\' else 1
            for k in range(i + 1, min(j, n)):
                out[k] = ' '
            i = j + 1
        else:
            i += 1
    return ''.join(out)


def match_brace(code, i, open_c='{', close_c='}'):
    """Index just past the bracket that closes the one at code[i]."""
    depth = 0
    for j in range(i, len(code)):
        if code[j] == open_c:
            depth += 1
        elif code[j] == close_c:
            depth -= 1
            if depth == 0:
                return j + 1
    return len(code)


class Source:
    def __init__(self, path, base=SRC):
        self.path = path
        self.rel = os.path.relpath(path, base)
        self.kotlin = path.endswith('.kt')
        self.text = open(path, encoding='utf-8', errors='replace').read()
        self.code = strip_code(self.text)
        m = re.search(r'^\s*package\s+([\w.]+)', self.code, re.M)
        self.package = m.group(1) if m else ''
        self.imports = {}
        self.star_imports = []
        for m in re.finditer(r'^\s*import\s+([\w.]+)(\.\*)?(?:\s+as\s+(\w+))?', self.code, re.M):
            if m.group(2):
                self.star_imports.append(m.group(1))
            else:
                self.imports[m.group(3) or m.group(1).rsplit('.', 1)[-1]] = m.group(1)
        self.classes = []
        for m in re.finditer(r'\b(class|interface|object)\s+([A-Z]\w*)', self.code):
            if m.group(1) == 'object' and self.code[max(0, m.start() - 10):m.start()].strip().endswith('companion'):
                continue
            head_end = m.end()
            depth = 0
            while head_end < len(self.code):
                ch = self.code[head_end]
                if ch in '(<':
                    depth += 1
                elif ch in ')>':
                    depth -= 1
                elif depth == 0 and (ch == '{' or (self.kotlin and ch == '\n' and not re.match(
                        r'\s*[:,({]|\s*\w+\s*[:(]', self.code[head_end:head_end + 80])
                        and not self.code[:head_end].rstrip().endswith((',', ':', '('))) or ch == ';'):
                    break
                head_end += 1
            end = match_brace(self.code, head_end) if head_end < len(self.code) and self.code[head_end] == '{' else head_end
            before = self.code[max(0, m.start() - 120):m.start()]
            self.classes.append({'kind': m.group(1), 'name': m.group(2), 'start': m.start(), 'end': end,
                                 'header': self.code[m.end():head_end], 'mods': before.split('\n')[-1] + ' ' +
                                 (before.split('\n')[-2] if '\n' in before else '')})
        for c in self.classes:
            outer = [o for o in self.classes if o is not c and o['start'] < c['start'] < o['end']]
            c['outer'] = max(outer, key=lambda o: o['start']) if outer else None
            names = [c['name']]
            o = c['outer']
            while o:
                names.insert(0, o['name'])
                o = o['outer']
            c['fqcn'] = '.'.join(filter(None, [self.package] + names))
            c['binary'] = '.'.join(filter(None, [self.package, '$'.join(names)]))
            c['super'] = self.super_name(c)
            c['file'] = self

    def super_name(self, c):
        h = c['header']
        if not self.kotlin:
            m = re.search(r'\bextends\s+([\w.]+)', h)
            return m.group(1) if m and c['kind'] == 'class' else None
        # Kotlin: after the primary constructor, ": Super(args), Interface"
        i = 0
        while i < len(h) and h[i] != ':':
            if h[i] in '(<':
                i = match_brace(h, i, h[i], ')' if h[i] == '(' else '>')
                continue
            i += 1
        sup = re.findall(r'([\w.]+)\s*(?:<[^(){}]*>)?\s*\(', h[i:])
        m = re.match(r':\s*([\w.]+)', h[i:])
        return sup[0] if sup else (m.group(1) if m else None)

    def resolve(self, name, index):
        """Fully qualified name of a type named in this file, or the name as given."""
        name = re.sub(r'<.*', '', name).rstrip('?').strip()
        if not name:
            return None
        head = name.split('.')[0]
        rest = name[len(head):]
        if head in self.imports:
            return self.imports[head] + rest
        for c in self.classes:
            if c['name'] == head:
                return c['fqcn'] + rest
        if '.' in name and head[0].islower():
            return name
        if (self.package + '.' + head) in index:
            return self.package + '.' + head + rest
        for p in self.star_imports:
            if p + '.' + head in index:
                return p + '.' + head + rest
        for p in ('android.widget', 'android.view', 'android.webkit'):
            if p + '.' + head in FRAMEWORK_VIEWS:
                return p + '.' + head + rest
        return name


def load_sources(base=SRC):
    out = []
    for d, _, fs in os.walk(base):
        for f in sorted(fs):
            if f.endswith(('.java', '.kt')):
                out.append(Source(os.path.join(d, f), base))
    return out


# ---------------------------------------------------------------- which R a reference means

R_REF = re.compile(r'(?<![\w.])((?:[a-z_]\w*\.)*)R\.([a-z]+|ViewIds)\.(\w+)')


def own_r(src, qualifier):
    """'own', 'fixed' or None (another library's or the framework's R)."""
    q = qualifier.rstrip('.')
    if not q:
        r = src.imports.get('R')
        if r:
            q = r[:-2]
        else:
            q = src.package
            fixed_pkgs = {p.rsplit('/', 1)[0].replace('/', '.') for p in FIXED_R}
            if q not in OWN_PACKAGES and q not in fixed_pkgs:
                return 'own'        # no import: the code means the app's R
    if q in OWN_PACKAGES:
        return 'own'
    if q.replace('.', '/') + '/R.java' in FIXED_R:
        return 'fixed'
    return None


def collect_refs(sources):
    """{(type, name): [Source, ...]} of the resources the code takes from its own R classes."""
    refs = {}
    for s in sources:
        if s.rel in FIXED_R:
            continue
        for m in R_REF.finditer(s.code):
            if own_r(s, m.group(1)):
                t = 'id' if m.group(2) == 'ViewIds' else m.group(2)   # some code writes R.ViewIds.x for R.id.x
                refs.setdefault((t, m.group(3)), []).append(s)
        for m in re.finditer(r'"@(drawable|string|color|mipmap|layout|id|anim|style|dimen|raw|font)/(\w+)"', s.text):
            refs.setdefault((m.group(1), m.group(2)), []).append(s)
    for rel in FIXED_R:
        p = os.path.join(SRC, rel)
        if not os.path.exists(p):
            continue
        text = open(p, encoding='utf-8').read()
        for cls in re.finditer(r'static\s+final\s+class\s+(\w+)\s*\{', text):
            body = text[cls.end():match_brace(text, cls.end() - 1)]
            for m in re.finditer(r'int\s+(\w+)\s*=\s*(\d+)', body):
                refs.setdefault((cls.group(1), m.group(1)), [])
                FIXED_IDS[(cls.group(1), m.group(1))] = int(m.group(2))
    return refs


FIXED_IDS = {}

# ---------------------------------------------------------------- what exists already


def values_names(path, found):
    text = open(path, encoding='utf-8', errors='replace').read()
    for m in re.finditer(r'<(string|color|dimen|integer|style|bool|string-array|integer-array|array|plurals|'
                         r'declare-styleable|attr|drawable|fraction)\b[^>]*\bname="([^"]+)"', text):
        t = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(m.group(1), m.group(1))
        found.add((t, m.group(2).replace('.', '_')))
    for m in re.finditer(r'<item\b[^>]*\btype="(\w+)"[^>]*\bname="([^"]+)"|<item\b[^>]*\bname="([^"]+)"[^>]*\btype="(\w+)"', text):
        found.add((m.group(1) or m.group(4), m.group(2) or m.group(3)))
    for m in re.finditer(r'<declare-styleable\s+name="([^"]+)"\s*>(.*?)</declare-styleable>', text, re.S):
        for a in re.finditer(r'<attr\s+name="([^"]+)"', m.group(2)):
            found.add(('styleable', m.group(1) + '_' + a.group(1).replace(':', '_')))


def res_names(res_dir):
    """Set of (type, name) that a res folder defines."""
    found = set()
    if not os.path.isdir(res_dir):
        return found
    for d in os.listdir(res_dir):
        full = os.path.join(res_dir, d)
        if not os.path.isdir(full):
            continue
        t = d.split('-')[0]
        for f in os.listdir(full):
            p = os.path.join(full, f)
            if t == 'values':
                if f.endswith('.xml'):
                    values_names(p, found)
            else:
                found.add((t, f.split('.')[0]))
                if f.endswith('.xml') and t in ('layout', 'menu', 'xml'):
                    for m in re.finditer(r'"@\+id/(\w+)"', open(p, encoding='utf-8', errors='replace').read()):
                        found.add(('id', m.group(1)))
    return found


def library_res():
    found, attrs = set(), set()
    dirs = glob.glob(os.path.join(TARGET, 'aar-res', '*', '')) or glob.glob(os.path.join(TARGET, 'aar', '*', 'res', ''))
    if not dirs:
        print('warning: no unpacked library resources under target/ (run build/prepare.sh first);'
              ' names the libraries define will be written too', file=sys.stderr)
    for d in dirs:
        found |= res_names(d)
    for t, n in found:
        if t == 'attr':
            attrs.add(n)
    return found, attrs


# ---------------------------------------------------------------- writing


def xml_text(s):
    """Text for a <string>: XML escaped, with apostrophes and quotes escaped for aapt."""
    s = escape(s).replace("'", "\\'").replace('"', '\\"')
    if s.startswith(('@', '?')):
        s = '\\' + s
    return s


def append_values(name, entries):
    """Appends entries (strings of XML) to values/<name>, creating it if needed."""
    if not entries:
        return
    path = os.path.join(RES, 'values', name)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    body = ''.join('    %s\n' % e for e in entries)
    if os.path.exists(path):
        text = open(path, encoding='utf-8').read()
        i = text.rindex('</resources>')
        text = text[:i] + body + text[i:]
    else:
        text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + body + '</resources>\n'
    open(path, 'w', encoding='utf-8').write(text)


def write_file(sub, name, text):
    path = os.path.join(RES, sub, name)
    if os.path.exists(path):
        return False
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w', encoding='utf-8').write(text)
    return True


def words(name):
    name = re.sub(r'([a-z])([A-Z])', r'\1_\2', name)
    return [w for w in re.split(r'[_\W]+', name.lower()) if w]


# ---------------------------------------------------------------- strings

FORMAT_CALL = re.compile(r'(\w+)\(\s*(?:[\w.]+\.)?R\.string\.(\w+)\s*,')
WRAPPED_FORMAT = re.compile(r'(\w*[Ff]ormat\w*)\((?=[^;]*?R\.string\.)')
KOTLIN_FORMAT = re.compile(r'R\.string\.(\w+)\s*\)\s*\.format\(')


def split_args(code, i):
    """Top-level arguments of the call whose '(' is at code[i]."""
    end = match_brace(code, i, '(', ')')
    args, depth, start = [], 0, i + 1
    for j in range(i + 1, end - 1):
        ch = code[j]
        if ch in '([{<' and not (ch == '<' and code[j - 1] == ' '):
            depth += 1 if ch != '<' or re.match(r'[A-Z]', code[j + 1:j + 2] or ' ') else 0
        elif ch in ')]}>' and depth > 0 and not (ch == '>' and code[j - 1] in '- '):
            depth -= 1
        elif ch == ',' and depth == 0:
            args.append(code[start:j].strip())
            start = j + 1
    args.append(code[start:end - 1].strip())
    return [a for a in args if a]


def is_integer_arg(src, arg):
    if re.fullmatch(r'-?\d+[lL]?', arg):
        return True
    if re.search(r'\.(size|length|count|getCount|getSize|ordinal)\(\)$|\.length$|\.size$', arg):
        return True
    m = re.fullmatch(r'(?:this\.)?(\w+)', arg)
    if m:
        v = re.escape(m.group(1))
        if re.search(r'\b(?:int|long|short|Integer|Long)\s+' + v + r'\b', src.code) or \
                re.search(r'\b(?:val|var)\s+' + v + r'\s*:\s*(?:Int|Long)\b', src.code):
            return True
    return False


def string_formats(sources):
    """{name: [conversion per argument]} for strings the code formats with arguments."""
    fmts = {}
    for s in sources:
        hits = []
        for m in FORMAT_CALL.finditer(s.code):
            meth = m.group(1)
            if re.search(r'(?i)string|format|str$', meth) and 'Array' not in meth:
                args = split_args(s.code, m.end(1))
                hits.append((m.group(2), args[1:], m))
        for m in WRAPPED_FORMAT.finditer(s.code):
            args = split_args(s.code, m.end(1))
            k = 1 if len(args) > 1 and 'Locale' in args[0] else 0
            names = re.findall(r'R\.string\.(\w+)', args[k]) if args else []
            if len(names) == 1 and not re.search(r'R\.string\.', ' '.join(args[k + 1:])):
                hits.append((names[0], args[k + 1:], m))
        for m in KOTLIN_FORMAT.finditer(s.code):
            args = split_args(s.code, m.end() - 1)
            hits.append((m.group(1), args, m))
        for name, args, m in hits:
            if not own_r(s, ''):
                continue
            conv = ['d' if is_integer_arg(s, a) else 's' for a in args]
            old = fmts.get(name)
            if old is None or len(conv) > len(old):
                fmts[name] = conv
            elif len(conv) == len(old):
                fmts[name] = [a if a == b else 's' for a, b in zip(old, conv)]
    return fmts


PREFIXES = ('common_', 'str_', 'string_', 'text_', 'txt_', 'tv_', 'tip_')
SMALL = {'ok': 'OK', 'id': 'ID', 'vip': 'VIP', 'svga': 'SVGA', 'url': 'URL', 'pk': 'PK', 'ui': 'UI',
         'dont': "don't", 'cant': "can't", 'wont': "won't", 'isnt': "isn't", 'im': "I'm", 'greement': 'agreement',
         'searchs': 'searches'}
# names whose words make no sentence where the code puts them: the words that fit there
PHRASES = {'logging in agree': 'By logging in, you agree to the'}
STRING_VAR = re.compile(r'(\w+)\s*(?::\s*String\s*)?=\s*(?:[\w.]+\.)?getString\(\s*(?:[\w.]+\.)?R\.string\.(\w+)\s*\)')


def string_pieces(sources):
    """{name: {'drop': leading words to drop, 'first': bool, 'inner': bool}} for strings that the
    code joins with + into one text (pieces of a sentence, as the parts of an agreement line):
    the leading words that several pieces share name their group, not their text; 'first' is a
    piece that starts the text, 'inner' one that another piece follows."""
    out = {}
    for s in sources:
        var = dict((m.group(1), m.group(2)) for m in STRING_VAR.finditer(s.code))
        if len(var) < 2:
            continue
        for m in re.finditer(r'(?<![\w.])\w+(?:\s*\+\s*\w+)+(?![\w.(])', s.code):
            names = [var.get(x.strip()) for x in m.group(0).split('+')]
            if len(names) < 2 or not all(names):
                continue
            ws = [words(n) for n in names]
            for k, n in enumerate(names):
                drop = 0
                for d in range(len(ws[k]) - 1, 0, -1):
                    if sum(1 for w in ws if len(w) > d and w[:d] == ws[k][:d]) >= 2:
                        drop = d
                        break
                p = out.setdefault(n, {'drop': drop, 'first': False, 'inner': False})
                p['drop'] = max(p['drop'], drop)
                p['first'] |= k == 0
                p['inner'] |= k < len(names) - 1
    return out


def string_value(name, conv, piece=None):
    ws = words(name)
    if piece:
        ws = ws[piece['drop']:]
        phrase = PHRASES.get(' '.join(ws))
        text = phrase or ' '.join(SMALL.get(w, w) for w in ws)
        if not phrase and len(ws) > 1:
            # a piece of several words names something (a link's page): its words capitalised
            text = ' '.join(w[:1].upper() + w[1:] for w in text.split())
        elif piece['first']:
            text = text[:1].upper() + text[1:]
        # each piece that another follows ends with the space between them
        return text + ' ' if piece['inner'] else text
    for p in PREFIXES:
        if name.startswith(p) and len(ws) > 1:
            ws = ws[1:]
            break
    while len(ws) > 1 and ws[-1].isdigit():
        ws = ws[:-1]
    ws = [SMALL.get(w, w) for w in ws]
    last = ws[-1] if ws else ''
    if last in ('title', 'name', 'label', 'tab', 'btn', 'button') and len(ws) > 1:
        ws = ws[:-1] if last in ('btn', 'button', 'tab', 'label') else ws
        text = ' '.join(w if w.isupper() else w.capitalize() for w in ws)
    else:
        if last in ('tip', 'tips', 'hint', 'msg', 'message', 'desc', 'content', 'notice') and len(ws) > 1:
            ws = ws[:-1]
        text = ' '.join(ws)
        text = text[:1].upper() + text[1:]
        if last in ('tip', 'tips', 'msg', 'message', 'desc', 'content', 'notice'):
            text += '.'
    if conv:
        ph = ' '.join('%%%d$%s' % (i + 1, c) for i, c in enumerate(conv))
        text = (text.rstrip('.') + ': ' + ph) if text else ph
    return text


# ---------------------------------------------------------------- colours

def hsl_hex(h, s, l):
    r, g, b = colorsys.hls_to_rgb(h, l, s)
    return '#%02X%02X%02X' % (round(r * 255), round(g * 255), round(b * 255))


def name_hue(name):
    return int(hashlib.md5(name.encode()).hexdigest()[:8], 16) / 0xffffffff


NAMED = [('transparent', '#00000000'), ('white', '#FFFFFF'), ('black', '#000000'), ('gray', '#9E9E9E'),
         ('grey', '#9E9E9E'), ('tertiary', '#9E9E9E'), ('secondary', '#666666'), ('red', '#F44336'),
         ('green', '#4CAF50'), ('blue', '#2196F3'), ('gold', '#FFC107'), ('yellow', '#FFEB3B'),
         ('orange', '#FF9800'), ('pink', '#E91E63'), ('purple', '#7C4DFF'), ('primary', '#7C4DFF'),
         ('theme', '#7C4DFF'), ('accent', '#FF4081'), ('cyan', '#00BCD4'), ('unselect', '#9E9E9E'),
         ('select', '#7C4DFF'), ('tip', '#FF9800'), ('rule', '#666666'), ('welcome', '#4CAF50')]


def color_value(name):
    m = re.fullmatch(r'c([0-9a-fA-F]{6}|[0-9a-fA-F]{8})', name) or \
        re.fullmatch(r'(?:\w+_)?([0-9a-fA-F]{6,8})', name) or re.fullmatch(r'([0-9a-fA-F]{3})', name)
    if m:
        h = m.group(1)
        if len(h) == 7:
            h = h[:6]
        return '#' + h.upper()
    m = re.fullmatch(r'text_([0-9a-fA-F]{2})', name) or re.fullmatch(r'\w*_color_([0-9a-fA-F]{2})_\w+', name)
    base = '#000000'
    ws = words(name)
    for key, val in NAMED:
        if key in ws and not (key == 'transparent' and ('white' in ws or 'black' in ws)):
            base = val
            break
    else:
        if m:
            return '#' + m.group(1).upper() * 3
        base = hsl_hex(name_hue(name), 0.55, 0.5)
    m2 = re.search(r'_(\d{1,2})$', name)
    if m2 and base != '#00000000' and ('alpha' in name or 'transparent' in name or base in ('#FFFFFF', '#000000')):
        a = round(int(m2.group(1)) * 255 / 100)
        return '#%02X%s' % (a, base[1:])
    m3 = re.search(r'_([0-9a-fA-F]{2})_(black|white)$', name)
    if m3:
        return '#%s%s' % (m3.group(1).upper(), base[1:])
    return base


# ---------------------------------------------------------------- drawables

ON = ('selected', 'select', 'checked', 'check', 'on', 'pressed', 'press', 'sel', 'active', 'focus', 'focused')
OFF = ('unselected', 'unselect', 'unchecked', 'uncheck', 'normal', 'off', 'nor', 'default', 'disable',
       'disabled', 'inactive', 'unsel')


def state_of(name):
    ws = words(name)
    if ws and ws[-1] in OFF:
        return 'off', '_'.join(ws[:-1])
    if ws and ws[-1] in ON:
        return 'on', '_'.join(ws[:-1])
    return None, name


def fill_color(name):
    state, base = state_of(name)
    h = name_hue(base)
    if state == 'off':
        return '#D6D6D6'
    if state == 'on':
        return hsl_hex(h, 0.75, 0.45)
    if name.startswith(('bg_', 'shape_bg', 'background')) or '_bg' in name:
        return hsl_hex(h, 0.5, 0.92)
    return hsl_hex(h, 0.6, 0.55)


IMAGES = set()   # drawables the code shows as an image (main fills it)
IMAGE_CALL = re.compile(r'\b(?:setImageResource|setImageDrawable|load|placeholder|error)\s*\(')
DRAWABLE_REF = re.compile(r'\bR\.(?:drawable|mipmap)\.(\w+)')


def image_drawables(sources):
    """Names of the drawables shown as an image and never as a background: set on an ImageView
    (setImageResource, setImageDrawable, Glide's load/placeholder/error), through a variable or a method
    that passes its parameter there, or by a layout's android:src/app:srcCompat. These get a size; a size
    on a background would set its view's minimum size."""
    shown, back, helpers, files = set(), set(), {}, []
    for s in sources:
        methods = []
        for m in re.finditer(r'\b(?:fun\s+(?:[\w.]+\.)?)?(\w+)\s*\(([^()]*)\)[^;{}()=]*\{', s.code):
            if m.group(1) not in ('if', 'for', 'while', 'switch', 'catch', 'synchronized', 'when'):
                params = [re.findall(r'(\w+)\s*:' if s.kotlin else r'(\w+)\s*$', a.strip()) for a in m.group(2).split(',')]
                methods.append((m.group(1), [p[0] if p else '' for p in params], m.end(), match_brace(s.code, m.end() - 1)))
        files.append((s, methods))
    while True:
        n = sum(map(len, helpers.values()))
        for s, methods in files:
            for m in re.finditer(r'\b(\w+)\s*\(', s.code):
                bg = 'Background' in m.group(1)
                known = None if bg else helpers.get(m.group(1))
                if not (bg or known or IMAGE_CALL.match(s.code, m.start())):
                    continue
                out = back if bg else shown
                inner = max((x for x in methods if x[2] <= m.start() < x[3]), key=lambda x: x[2], default=None)
                for i, a in enumerate(split_args(s.code, m.end() - 1)):
                    if known and i not in known:
                        continue
                    out.update(DRAWABLE_REF.findall(a))
                    if not re.fullmatch(r'\w+', a):
                        continue
                    var = re.compile(r'\b%s\s*=[^=][^;\n]*' % a)
                    found = inner and var.findall(s.code, inner[2], inner[3])
                    for v in found or var.findall(s.code):
                        out.update(DRAWABLE_REF.findall(v))
                    if inner and a in inner[1] and not bg:
                        helpers.setdefault(inner[0], set()).add(inner[1].index(a))
        if sum(map(len, helpers.values())) == n:
            break
    for f in glob.glob(os.path.join(RES, 'layout*', '*.xml')):
        text = open(f, encoding='utf-8').read()
        shown.update(re.findall(r':(?:src|srcCompat)="@(?:drawable|mipmap)/(\w+)"', text))
        back.update(re.findall(r':background="@(?:drawable|mipmap)/(\w+)"', text))
    return shown - back


def shape_xml(name, color, indent='', image=False):
    ws = words(name)
    oval = any(w in ('avatar', 'dot', 'circle', 'point', 'round', 'oval') for w in ws)
    rounded = name.startswith(('bg_', 'btn_', 'shape_')) and not oval
    icon = image or not name.startswith(('bg_', 'shape_', 'btn_', 'line', 'divider')) and 'bg' not in ws
    lines = ['<shape xmlns:android="%s" android:shape="%s">' % (A, 'oval' if oval else 'rectangle'),
             '    <solid android:color="%s" />' % color]
    if rounded:
        lines.append('    <corners android:radius="8dp" />')
    if icon:
        lines.append('    <size android:width="24dp" android:height="24dp" />')
    lines.append('</shape>')
    return '\n'.join(indent + ln for ln in lines)


def drawable_xml(name):
    if name.endswith('_selector') or name.startswith('selector_') or name.endswith('_sel_bg'):
        base = re.sub(r'^selector_|_selector$', '', name)
        h = name_hue(base)
        on, off = hsl_hex(h, 0.75, 0.45), '#D6D6D6'
        items = []
        for st in ('state_selected', 'state_checked', 'state_pressed'):
            items.append('    <item android:%s="true">\n%s\n    </item>' % (
                st, shape_xml(base, on, '        ', name in IMAGES).replace(' xmlns:android="%s"' % A, '')))
        items.append('    <item>\n%s\n    </item>' % shape_xml(base, off, '        ', name in IMAGES).replace(' xmlns:android="%s"' % A, ''))
        return '<?xml version="1.0" encoding="utf-8"?>\n<selector xmlns:android="%s">\n%s\n</selector>\n' % (A, '\n'.join(items))
    return '<?xml version="1.0" encoding="utf-8"?>\n' + shape_xml(name, fill_color(name), '', name in IMAGES) + '\n'


def anim_xml(name):
    ws = words(name)
    if 'out' in ws or 'exit' in ws or 'hide' in ws or 'dismiss' in ws:
        frm, to = '0', '100%'
        alpha = ('1.0', '0.0')
    else:
        frm, to = '100%', '0'
        alpha = ('0.0', '1.0')
    axis = None
    for w, ax, sign in (('left', 'X', '-'), ('right', 'X', ''), ('bottom', 'Y', ''), ('top', 'Y', '-'),
                        ('up', 'Y', ''), ('down', 'Y', '-')):
        if w in ws:
            axis = (ax, sign)
            break
    if axis and 'fade' not in ws and 'alpha' not in ws:
        ax, sign = axis
        f = sign + frm if frm != '0' else '0'
        t = sign + to if to != '0' else '0'
        body = '<translate xmlns:android="%s" android:duration="300" android:from%sDelta="%s" android:to%sDelta="%s" />' % (
            A, ax, f, ax, t)
    elif 'scale' in ws or 'zoom' in ws or 'play' in ws:
        body = ('<scale xmlns:android="%s" android:duration="300" android:fromXScale="0.8" android:toXScale="1.0" '
                'android:fromYScale="0.8" android:toYScale="1.0" android:pivotX="50%%" android:pivotY="50%%" />' % A)
    else:
        body = '<alpha xmlns:android="%s" android:duration="300" android:fromAlpha="%s" android:toAlpha="%s" />' % (
            A, alpha[0], alpha[1])
    return '<?xml version="1.0" encoding="utf-8"?>\n' + body + '\n'


# ---------------------------------------------------------------- view classes

FRAMEWORK_VIEWS = {
    'android.view.View': None, 'android.view.ViewGroup': 'android.view.View',
    'android.view.SurfaceView': 'android.view.View', 'android.view.TextureView': 'android.view.View',
    'android.view.ViewStub': 'android.view.View', 'android.webkit.WebView': 'android.widget.AbsoluteLayout',
    'android.widget.AbsoluteLayout': 'android.view.ViewGroup',
    'android.widget.TextView': 'android.view.View', 'android.widget.EditText': 'android.widget.TextView',
    'android.widget.Button': 'android.widget.TextView', 'android.widget.CompoundButton': 'android.widget.Button',
    'android.widget.CheckBox': 'android.widget.CompoundButton', 'android.widget.RadioButton': 'android.widget.CompoundButton',
    'android.widget.Switch': 'android.widget.CompoundButton', 'android.widget.ToggleButton': 'android.widget.CompoundButton',
    'android.widget.CheckedTextView': 'android.widget.TextView', 'android.widget.Chronometer': 'android.widget.TextView',
    'android.widget.AutoCompleteTextView': 'android.widget.EditText',
    'android.widget.ImageView': 'android.view.View', 'android.widget.ImageButton': 'android.widget.ImageView',
    'android.widget.ProgressBar': 'android.view.View', 'android.widget.AbsSeekBar': 'android.widget.ProgressBar',
    'android.widget.SeekBar': 'android.widget.AbsSeekBar', 'android.widget.RatingBar': 'android.widget.AbsSeekBar',
    'android.widget.FrameLayout': 'android.view.ViewGroup', 'android.widget.LinearLayout': 'android.view.ViewGroup',
    'android.widget.RelativeLayout': 'android.view.ViewGroup', 'android.widget.RadioGroup': 'android.widget.LinearLayout',
    'android.widget.TableLayout': 'android.widget.LinearLayout', 'android.widget.GridLayout': 'android.view.ViewGroup',
    'android.widget.ScrollView': 'android.widget.FrameLayout', 'android.widget.HorizontalScrollView': 'android.widget.FrameLayout',
    'android.widget.AdapterView': 'android.view.ViewGroup', 'android.widget.AbsListView': 'android.widget.AdapterView',
    'android.widget.ListView': 'android.widget.AbsListView', 'android.widget.GridView': 'android.widget.AbsListView',
    'android.widget.Spinner': 'android.widget.AdapterView', 'android.widget.ViewFlipper': 'android.widget.FrameLayout',
    'android.widget.ViewAnimator': 'android.widget.FrameLayout', 'android.widget.ViewSwitcher': 'android.widget.FrameLayout',
    'android.widget.TextSwitcher': 'android.widget.FrameLayout', 'android.widget.VideoView': 'android.view.SurfaceView',
    'android.widget.SearchView': 'android.widget.LinearLayout', 'android.widget.TabHost': 'android.widget.FrameLayout',
    'android.widget.Toolbar': 'android.view.ViewGroup', 'android.widget.NumberPicker': 'android.widget.LinearLayout',
}
# abstract or unusable as a tag: the tag to write instead
CONCRETE = {'android.view.ViewGroup': 'FrameLayout', 'android.widget.AdapterView': 'ListView',
            'android.widget.AbsListView': 'ListView', 'android.widget.CompoundButton': 'CheckBox',
            'android.widget.AbsSeekBar': 'SeekBar', 'android.widget.ViewAnimator': 'ViewFlipper'}
SINGLE_CHILD = {'android.widget.ScrollView', 'android.widget.HorizontalScrollView',
                'androidx.core.widget.NestedScrollView', 'com.scwang.smart.refresh.layout.SmartRefreshLayout',
                'androidx.swiperefreshlayout.widget.SwipeRefreshLayout'}


GUESSES = [('RadioButton', 'android.widget.RadioButton'), ('CheckBox', 'android.widget.CheckBox'),
           ('ImageView', 'android.widget.ImageView'), ('Image', 'android.widget.ImageView'),
           ('EditText', 'android.widget.EditText'), ('Button', 'android.widget.Button'),
           ('TextView', 'android.widget.TextView'), ('Text', 'android.widget.TextView'),
           ('RecyclerView', 'androidx.recyclerview.widget.RecyclerView'),
           ('ViewPager', 'androidx.viewpager.widget.ViewPager'),
           ('ConstraintLayout', 'androidx.constraintlayout.widget.ConstraintLayout'),
           ('LinearLayout', 'android.widget.LinearLayout'), ('RelativeLayout', 'android.widget.RelativeLayout'),
           ('SeekBar', 'android.widget.SeekBar'), ('Slider', 'android.widget.SeekBar'),
           ('Layout', 'android.widget.FrameLayout'), ('Indicator', 'android.widget.FrameLayout'),
           ('Panel', 'android.widget.FrameLayout'), ('Group', 'android.widget.FrameLayout')]


def guess_view(name):
    """The framework view that a class found nowhere most likely extends, from its name."""
    simple = name.rsplit('.', 1)[-1]
    for suffix, cls in GUESSES:
        if simple.endswith(suffix):
            return cls
    return 'android.view.View' if simple.endswith('View') else None


class Views:
    """Knows, for a class name, whether it is a View, its superclass, and whether a layout can
    name it as a tag (public (Context, AttributeSet) constructor, concrete class)."""

    def __init__(self, sources):
        self.project = {}
        for s in load_sources(STUBS) + sources:
            for c in s.classes:
                self.project[c['fqcn']] = c
        self.info = {k: {'super': v, 'ctor': k not in CONCRETE and k != 'android.view.ViewGroup'}
                     for k, v in FRAMEWORK_VIEWS.items()}
        cp = [os.path.join(TARGET, 'classes')]
        cpf = os.path.join(TARGET, 'cp.txt')
        if os.path.exists(cpf):
            cp += [j for j in open(cpf).read().strip().split(os.pathsep) if j.endswith('.jar')]
        self.classpath = os.pathsep.join(cp)
        self.missing = set()

    def super_of_project(self, c):
        sup = c['super']
        if not sup:
            return None
        return c['file'].resolve(sup, self.project)

    def project_ctor(self, c):
        s, h = c['file'], c['header']
        if 'abstract' in c['mods'] or c['kind'] != 'class' or 'private' in c['mods'].split():
            return False
        if c['outer'] and (('static' not in c['mods'] and not s.kotlin) or (s.kotlin and 'inner' in c['mods'].split())):
            return False
        body = s.code[c['start']:c['end']]
        n = re.escape(c['name'])
        two = r'\(\s*(?:final\s+)?(?:@\w+\s+)*Context\s+\w+\s*,\s*(?:final\s+)?(?:@\w+\s+)*AttributeSet\s+\w+\s*\)'
        if not s.kotlin:
            return bool(re.search(r'public\s+' + n + r'\s*' + two, body))
        ktwo = r'\w+\s*:\s*Context\s*,\s*\w+\s*:\s*AttributeSet\??\s*(?:=\s*null\s*)?'
        if re.match(r'\s*(?:@JvmOverloads\s+)?(?:constructor\s*)?\(\s*' + ktwo + r'\)', h):
            return True
        if re.match(r'\s*@JvmOverloads\s+constructor\s*\(\s*\w+\s*:\s*Context\s*,\s*\w+\s*:\s*AttributeSet', h):
            return True
        if re.search(r'(?<!private )constructor\s*\(\s*' + ktwo + r'\)', body):
            return True
        return False

    def load(self, names):
        """Reads superclass and constructors of library classes with javap."""
        todo = [n for n in names if n not in self.info and n not in self.project and '.' in n]
        rounds = 0
        while todo and rounds < 12:
            rounds += 1
            for n in todo:
                self.info[n] = {'super': None, 'ctor': False, 'unknown': True}
            try:
                out = subprocess.run(['javap', '-cp', self.classpath] + todo, capture_output=True, text=True).stdout
            except OSError:
                break
            nxt = []
            heads = list(re.finditer(r'^(public\s+|protected\s+)?((?:abstract\s+)?)(?:final\s+)?(?:class|interface)\s+'
                                     r'([\w.$]+)(?:<[^{]*?>)?(?:\s+extends\s+([\w.$]+))?', out, re.M))
            for m, nx in zip(heads, heads[1:] + [None]):
                block = out[m.start():nx.start() if nx else len(out)]
                cls = m.group(3).replace('$', '.')
                sup = m.group(4) and m.group(4).replace('$', '.')
                ctor = bool(re.search(r'public\s+' + re.escape(m.group(3)) + r'\(android\.content\.Context, android\.util\.AttributeSet\)', block))
                self.info[cls] = {'super': sup, 'ctor': ctor and (m.group(1) or '').strip() == 'public' and not m.group(2)}
                if sup and sup not in self.info and sup not in self.project:
                    nxt.append(sup)
            todo = [n for n in dict.fromkeys(nxt) if n not in self.info and n not in self.project]

    def chain(self, name):
        out, seen = [], set()
        while name and name not in seen:
            seen.add(name)
            out.append(name)
            if name in self.project:
                name = self.super_of_project(self.project[name])
            elif name in self.info:
                name = self.info[name]['super']
            else:
                name = None
        last = out[-1]
        if self.info.get(last, {}).get('unknown') and last not in self.project:
            guess = guess_view(last)
            if guess and guess != last and not self.info.get(guess, {}).get('unknown'):
                self.missing.add(last)
                out += self.chain(guess)
        return out

    def prepare(self, names):
        """Loads, in one javap run per level, the library classes that the chains of names reach."""
        ends = set()
        for n in names:
            if n:
                last = self.chain(n)[-1]
                if last not in self.info and last not in self.project:
                    ends.add(last)
        self.load(sorted(ends))

    def is_view(self, name):
        return 'android.view.View' in self.chain(name)

    def is_group(self, name):
        return 'android.view.ViewGroup' in self.chain(name)

    def usable(self, name):
        if name in self.project:
            return self.project_ctor(self.project[name])
        return self.info.get(name, {}).get('ctor', False)

    def tag(self, name):
        """(tag, class name actually written) for a view typed as name; a class that can't be
        written becomes its nearest usable superclass, a class found nowhere the framework view
        its name suggests."""
        for n in self.chain(name):
            if n in CONCRETE:
                return CONCRETE[n], 'android.widget.' + CONCRETE[n]
            if self.usable(n):
                if n.startswith(('android.widget.', 'android.view.', 'android.webkit.')):
                    return n.rsplit('.', 1)[1], n
                if n in self.project and self.project[n]['outer']:
                    return 'view class="%s"' % self.project[n]['binary'], n
                return n, n
        return 'View', 'android.view.View'

    def more_specific(self, a, b):
        """a if b is among a's superclasses, b if a is among b's, else None."""
        if b in self.chain(a):
            return a
        if a in self.chain(b):
            return b
        return None


# ---------------------------------------------------------------- view lookups in the code

SETTER_TYPES = {
    'setText': 'android.widget.TextView', 'setTextColor': 'android.widget.TextView',
    'setTextOrEmpty': 'android.widget.TextView', 'setHint': 'android.widget.TextView',
    'setTypeface': 'android.widget.TextView', 'setTextSize': 'android.widget.TextView',
    'setImageResource': 'android.widget.ImageView', 'setImageBitmap': 'android.widget.ImageView',
    'setImageDrawable': 'android.widget.ImageView', 'loadImage': 'android.widget.ImageView',
    'setImageUrl': 'android.widget.ImageView', 'setChecked': 'android.widget.CheckBox',
    'setProgress': 'android.widget.ProgressBar', 'setMax': 'android.widget.ProgressBar',
    'setRating': 'android.widget.RatingBar', 'setAdapter': 'androidx.recyclerview.widget.RecyclerView',
    'check': 'android.widget.RadioButton', 'setContainerId': 'android.widget.FrameLayout',
}
LOOKUPS = {'findViewById', 'findView', 'getView', 'getViewOrNull', 'requireViewById', 'findViewByIdOrNull',
           'setGone', 'setVisible', 'setBackgroundRes', 'setBackgroundColor', 'addOnClickListener',
           'addOnLongClickListener', 'setOnClickListener', 'setClick', 'setItemClickListener', 'setAlpha',
           'setEnabled', 'setSelected', 'setVisibility', 'bindView', 'setInvisible'}
FRAGMENT_CALLS = {'add', 'replace', 'c', 't', 'b'}
ID_ARG = re.compile(r'(\w+)\s*(?:<\s*([\w.]+)\s*\??>\s*)?\(\s*((?:[a-z_]\w*\.)*)R\.(?:id|ViewIds)\.(\w+)\s*[,)]')
KEYWORDS = {'return', 'new', 'else', 'case', 'throw', 'is', 'as', 'in', 'val', 'var', 'final', 'private',
            'public', 'protected', 'static', 'this', 'super', 'override', 'lateinit', 'it'}


def declared_type(src, var, pos):
    v = re.escape(var)
    # Kotlin val/var x: T
    m = re.search(r'\b(?:val|var)\s+' + v + r'\s*:\s*([\w.]+)', src.code)
    if m:
        return m.group(1)
    # Java T x; T x = ...; (nearest declaration before the use, else any)
    best = None
    for m in re.finditer(r'(?<![\w.])([A-Z][\w.]*)(?:<[^;{}()=]*?>)?\s+' + v + r'\s*[;=,)]', src.code):
        if m.group(1) not in ('R',):
            if m.start() < pos or best is None:
                best = m.group(1)
    return best


def context_type(src, start, end):
    """The type the expression code[start:end] (a call) is cast or assigned to, if shown."""
    code = src.code
    # receiver chain before the call: view.  getView().  mRoot?.  (x as View).
    i = start
    while True:
        m = re.search(r'(?:[\w\]\)]+\s*(?:\?|!!)?\.\s*)$', code[max(0, i - 120):i])
        if not m or m.end() - m.start() == 0:
            break
        seg = m.group(0)
        j = i - len(seg)
        if code[j:j + 1] == ')':
            # a call like getView() or (a as B): go back to its '('
            depth, k = 0, j + 0
            k = i - len(seg) + seg.rstrip().rfind(')')
            depth = 0
            while k >= 0:
                if code[k] == ')':
                    depth += 1
                elif code[k] == '(':
                    depth -= 1
                    if depth == 0:
                        break
                k -= 1
            m2 = re.search(r'[\w.]*$', code[max(0, k - 80):k])
            i = k - len(m2.group(0))
        else:
            i = j
        if i <= 0:
            break
    before = code[max(0, i - 200):i]
    after = code[end:end + 80]
    m = re.match(r'\s*(?:as\??)\s+([\w.]+)', after)
    if m:
        return m.group(1)
    m = re.search(r'\(\s*([\w.]+)(?:<[^()]*>)?\s*\)\s*\(?\s*$', before)
    if m and m.group(1)[0].isupper() or (m and '.' in m.group(1)):
        return m.group(1)
    m = re.search(r'(?:val|var)\s+(\w+)\s*:\s*([\w.]+)\??\s*(?:=|by\s+lazy\s*(?:<[^>]*>)?\s*\{)\s*$', before)
    if m:
        return m.group(2)
    m = re.search(r'(?:lazy\s*<\s*([\w.]+)\s*>\s*\{\s*)$', before)
    if m:
        return m.group(1)
    m = re.search(r'(?:([\w.]+)(?:<[^;{}()=]*>)?\s+)?(?:this\.)?(\w+)\s*=\s*$', before)
    if m:
        t = m.group(1)
        if t and t not in KEYWORDS and (t[0].isupper() or '.' in t):
            return t
        if m.group(2) not in KEYWORDS:
            return declared_type(src, m.group(2), i)
    return None


def lookups(src, views):
    """[(id, type or None)] of the views this file looks up."""
    out, seen = [], set()
    for m in ID_ARG.finditer(src.code):
        seen.add(m.start(3))
        if not own_r(src, m.group(3)):
            continue
        meth, targ, name = m.group(1), m.group(2), m.group(4)
        if meth in SETTER_TYPES:
            out.append((name, SETTER_TYPES[meth]))
            if meth != 'setAdapter':
                continue
        if meth in FRAGMENT_CALLS and src.code[m.end() - 1] == ',':
            out.append((name, 'android.widget.FrameLayout'))
            continue
        if meth not in LOOKUPS:
            continue
        if targ:
            out.append((name, src.resolve(targ, views.project)))
            continue
        if meth in ('findViewById', 'findView', 'getView', 'getViewOrNull', 'requireViewById', 'bindView',
                    'findViewByIdOrNull'):
            j = src.code.rfind('(', 0, m.end())
            end = match_brace(src.code, j, '(', ')')
            t = context_type(src, m.start(), end)
            j2 = re.search(r'<\s*([\w.]+)\s*>\s*$', src.code[max(0, m.start() - 60):m.start()])
            if not t and j2:
                t = j2.group(1)
            out.append((name, src.resolve(t, views.project) if t else None))
        else:
            out.append((name, None))
    # ids named anywhere else (click handlers' cases, id arrays, layout rules) are views too,
    # unless the code gives the id to a view it makes itself
    looked_up = {i for i, _ in out}
    for m in R_REF.finditer(src.code):
        if m.group(2) in ('id', 'ViewIds') and m.start() not in seen and own_r(src, m.group(1)) and \
                not re.search(r'(?:setId|setTag|getTag|put|getBinding)\s*\(\s*$', src.code[max(0, m.start() - 40):m.start()]):
            out.append((m.group(3), None))
            if m.group(3) not in looked_up:
                MENTIONED.setdefault(src.rel, set()).add(m.group(3))
    return out


MENTIONED = {}      # {file: ids it only names (a click handler's case), never looks up}


def root_types(src, views):
    """{layout: type} for layouts whose inflated root the code casts or assigns."""
    out = {}
    for m in re.finditer(r'(\w+)\s*\(\s*(?:[\w.]+\s*,\s*)?((?:[a-z_]\w*\.)*)R\.layout\.(\w+)', src.code):
        if m.group(1) not in ('inflate', 'getView') or not own_r(src, m.group(2)):
            continue
        j = src.code.find('(', m.start())
        end = match_brace(src.code, j, '(', ')')
        t = context_type(src, m.start(), end)
        if t:
            out.setdefault(m.group(3), src.resolve(t, views.project))
    return out


# ---------------------------------------------------------------- data binding


def binder_layouts(sources):
    """{layout: binding class simple name or None} from the DataBinderMapperImpl classes."""
    out = {}
    for s in sources:
        if not s.rel.endswith('DataBinderMapperImpl.java'):
            continue
        for m in re.finditer(r'"layout/(\w+)_0"', s.text):
            out.setdefault(m.group(1), None)
        for m in re.finditer(r'"layout/(\w+)_0"\.equals\(tag\)\)\s*\{(?:[^{}]*?)return new (\w+)\(', s.text, re.S):
            out[m.group(1)] = (s, m.group(2))
    return out


def binding_slots(cls_src, views, by_fqcn):
    """{slot: (type, id or None)} that a binding class (and its superclasses) reads."""
    slots, ids = {}, {}
    srcs = []
    c = next((c for c in cls_src.classes if not c['outer']), None)
    while c:
        srcs.append(c['file'])
        sup = views.super_of_project(c)
        c = by_fqcn.get(sup)
    for s in srcs:
        for m in re.finditer(r'\.put\(\s*((?:[a-z_]\w*\.)*)R\.(?:id|ViewIds)\.(\w+)\s*,\s*(\d+)\s*\)', s.code):
            ids.setdefault(int(m.group(3)), m.group(2))
        for m in re.finditer(r'\(\s*([\w.]+)\s*\)\s*bindings\[(\d+)\]', s.code):
            k = int(m.group(2))
            if k not in slots:
                slots[k] = s.resolve(m.group(1), views.project)
    return {k: (t, ids.get(k)) for k, t in slots.items()}


# ---------------------------------------------------------------- what the code does with a view


def camel(ident):
    """The name a binding class (or a Kotlin synthetic) gives the view of an id: tv_user_name -> tvUserName."""
    parts = ident.split('_')
    return parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])


VIEW_VAR = re.compile(r'(\w+)\s*(?::\s*[\w.<>?]+\s*)?(?:=|by\s+lazy\s*(?:<[^>]*>)?\s*\{)\s*[^;={}\n]*?'
                      r'R\.(?:id|ViewIds)\.(\w+)\b')
BIND_VIEW = re.compile(r'@BindView\(\s*(?:[\w.]+\.)?R\.id\.(\w+)\s*\)\s*(?:[\w.<>]+\s+)*?(\w+)\s*;')
REC = r'(?<![\w])(\w+)\s*(?:\?|!!)?\.\s*'
# calls that give a text view its words: setText and the text views' own setters (a nick, a count, data)
TEXT_SETTER = r'(?:setText|setTextOrEmpty|setNick\w*|setRealContent|setContent|setHtml\w*|setNum\w*|setData|setValue)\s*\('
TEXT_SETS = [re.compile(REC + TEXT_SETTER), re.compile(REC + r'text\s*=(?!=)'),
             re.compile(r'\bsetText\(\s*(?:this\.)?(\w+)\s*,')]
ID_TEXT_SET = re.compile(r'R\.(?:id|ViewIds)\.(\w+)\s*\)\s*\)?\s*(?:\?|!!)?\.\s*(?:' + TEXT_SETTER + r'|text\s*=(?!=))')
SLOT_TEXT_SET = re.compile(r'(?:setText\(\s*this\.mboundView(\d+)\s*,|mboundView(\d+)\s*\.\s*setText\s*\()')
SHOWN = {'VISIBLE': 'show', 'GONE': 'hide', 'INVISIBLE': 'hide', 'show': 'show', 'hide': 'hide',
         'true': 'show', 'false': 'hide'}
VISIBILITY = [  # (regex, group of the name, group of the value or None: what the value says)
    (re.compile(REC + r'setVisibility\(\s*([^()]*(?:\([^()]*\)[^()]*)*)\)'), 1, 2),
    (re.compile(REC + r'visibility\s*=(?!=)\s*([^;\n]*)'), 1, 2),
    (re.compile(REC + r'(show|hide)\(\s*\)'), 1, 2),
    (re.compile(r'(?<![\w.])(?:CommonKt\.)?(show|hide)\(\s*(\w+)\s*\)'), 2, 1),
    (re.compile(REC + r'(?:toShow\(|isVisible\s*=(?!=)|isGone\s*=(?!=)|isInvisible\s*=(?!=))\s*([^;\n)]*)'), 1, None),
    (re.compile(r'(?<![\w.])(?:CommonKt\.)?toShow\(\s*(\w+)\s*,\s*([^;\n)]*)'), 1, None),
]
SELF_VISIBILITY = re.compile(r'(?<![\w.?!])(?:this\s*\.\s*)?(?:setVisibility\(\s*(?:View\.)?(\w+)\s*\)|'
                             r'visibility\s*=(?!=)\s*(?:View\.)?(\w+))')
# layouts that hold the views written inside them (lists and pagers make their own children)
HOLDERS = {'android.widget.LinearLayout', 'android.widget.FrameLayout', 'android.widget.RelativeLayout',
           'androidx.constraintlayout.widget.ConstraintLayout'}
CONTAINER_WORDS = {'box', 'll', 'rl', 'fl', 'cl', 'llyt', 'rlyt', 'flyt', 'clyt', 'lly', 'rly', 'fly', 'llt',
                   'rlt', 'layout', 'container', 'group', 'panel', 'content', 'root', 'parent', 'wrap'}


def literal_shown(value):
    """'show' or 'hide' for a visibility the code writes as a constant, else 'cond'."""
    v = value.strip().rstrip(')')
    m = re.fullmatch(r'(?:View\s*\.\s*|android\.view\.View\.)?(\w+)', v)
    return SHOWN.get(m.group(1), 'cond') if m else 'cond'


class ViewUses:
    """What one file does with the views it names: whose text it sets, which it shows and hides
    (and in what order), and which ones it always uses together with a view it hides."""

    def __init__(self, src):
        code = self.code = src.code
        self.names = {}
        for m in VIEW_VAR.finditer(code):
            self.names.setdefault(m.group(1), set()).add(m.group(2))
        for m in BIND_VIEW.finditer(code):
            self.names.setdefault(m.group(2), set()).add(m.group(1))
        self.text_names = {m.group(1) for r in TEXT_SETS for m in r.finditer(code)}
        self.text_ids = {m.group(1) for m in ID_TEXT_SET.finditer(code)}
        self.text_slots = {int(m.group(1) or m.group(2)) for m in SLOT_TEXT_SET.finditer(code)}
        for m in ID_ARG.finditer(code):
            if m.group(1) in ('setText', 'setTextOrEmpty'):
                self.text_ids.add(m.group(4))
        self.calls = []          # (start, end, name or R.id name, 'show' | 'hide' | 'cond', condition)
        for r, ng, vg in VISIBILITY:
            for m in r.finditer(code):
                value = m.group(vg) if vg else None
                kind = literal_shown(value) if vg else 'cond'
                cond = None if vg else m.group(m.lastindex).strip()
                if kind == 'cond' and vg:
                    c = re.match(r'\s*if\s*\(\s*(!?\w+)\s*\)', value) or re.match(r'\s*\(?\s*(!?\w+)\s*\)?\s*\?', value)
                    cond = c.group(1) if c else None
                self.calls.append((m.start(), m.end(), m.group(ng), kind, cond))
        for m in ID_ARG.finditer(code):
            if m.group(1) in ('setVisible', 'setGone', 'setInvisible'):
                arg = split_args(code, code.rfind('(', 0, m.end()))[1:2]
                kind = literal_shown(arg[0]) if arg else 'cond'     # setGone(id, true) shows it too
                if m.group(1) == 'setInvisible' and kind != 'cond':
                    kind = 'hide' if kind == 'show' else 'show'
                self.calls.append((m.start(), m.end(), 'R.id.' + m.group(4), kind, arg[0] if arg else None))
        self.calls.sort()
        self_kinds = [SHOWN.get(a or b, 'cond') for a, b in SELF_VISIBILITY.findall(code)]
        self.self_shown = bool(self_kinds) and set(self_kinds) == {'show', 'hide'}

    def ids_of(self, name, idents):
        out = set(self.names.get(name, ()))
        if name.startswith('R.id.'):
            out.add(name[5:])
        out.update(i for i in idents if name in (i, camel(i)))
        return out

    def text_set(self, idents):
        out = set(self.text_ids)
        for n in self.text_names:
            out |= self.ids_of(n, idents)
        return out & set(idents)

    def shown(self, idents):
        """{id: set of kinds} of the visibility calls on each view."""
        out = {}
        for _, _, n, kind, _ in self.calls:
            for i in self.ids_of(n, idents):
                out.setdefault(i, set()).add(kind)
        return out

    def members(self, idents, containers):
        """{id: container id} for views that the code hides and shows in the same statements as
        a container, or uses only inside the if-blocks of the condition that shows a container."""
        out = {}
        code = self.code
        # calls in a row (nothing but blanks between them) with the same constant, unless the
        # code elsewhere shows the view in a row that hides the container
        run, runs, rows = [], [], [[]]
        for c in self.calls + [(len(code) + 1, 0, None, None, None)]:
            gap = bool(run) and bool(code[run[-1][1]:c[0]].strip(' \t\n;'))
            if run and (c[3] != run[-1][3] or c[3] == 'cond' or gap or not c[2]):
                runs.append(run)
                rows[-1] += run
                if gap or c[3] == 'cond' or not c[2]:
                    rows.append([])
                run = []
            if c[2] and c[3] != 'cond':
                run.append(c)
        kinds = [{i: x[3] for x in r for i in self.ids_of(x[2], idents)} for r in rows]
        for r in runs:
            r = {i: x[3] for x in r for i in self.ids_of(x[2], idents)}
            boxes = {i for i in r if i in containers}
            if len(boxes) == 1:
                box = boxes.pop()
                for i in r:
                    if i != box and not any(k.get(i) == 'show' and k.get(box) == 'hide' for k in kinds):
                        out.setdefault(i, box)
        # views used only inside "if (cond) { ... }" where cond shows a container
        for start, _, n, kind, cond in self.calls:
            if kind != 'cond' or not cond or not re.fullmatch(r'\w+', cond):
                continue
            box = [i for i in self.ids_of(n, idents) if i in containers]
            if len(box) != 1:
                continue
            blocks = []
            for m in re.finditer(r'\bif\s*\(\s*' + re.escape(cond) + r'\s*\)\s*\{', code):
                blocks.append((m.end(), match_brace(code, m.end() - 1)))
            if not blocks:
                continue
            for i in sorted(idents):
                if i == box[0] or i in out:
                    continue
                uses = self.uses(i)
                if uses and all(any(a <= u < b for a, b in blocks) for u in uses):
                    out[i] = box[0]
        return out

    def item_types(self, ident):
        """The item types of a multi-type adapter (addItemType(type, R.layout.x)) whose
        "if (....getItemType() == type) {" blocks hold every mention of the view, else None."""
        code = self.code
        spots = [m.start() for m in re.finditer(r'R\.(?:id|ViewIds)\.' + re.escape(ident) + r'\b', code)]
        spots += self.uses(ident)
        blocks = [(m.group(1), m.end(), match_brace(code, m.end() - 1)) for m in re.finditer(
            r'\bif\s*\(\s*[\w.]*getItemType\(\)\s*==\s*([\w.]+)\s*\)\s*\{', code)]
        types = set()
        for u in spots:
            inside = [k for k, a, b in blocks if a <= u < b]
            if not inside:
                return None
            types.update(inside)
        return types or None

    def uses(self, ident):
        """Offsets where the file uses the view of an id (not where it looks it up into a variable
        or declares that variable)."""
        code, out = self.code, []
        names = [n for n, ids in self.names.items() if ident in ids]
        for m in re.finditer(r'R\.(?:id|ViewIds)\.' + re.escape(ident) + r'\b', code):
            line_start = code.rfind('\n', 0, m.start()) + 1
            if not any(re.match(r'\s*(?:[\w.<>?]+\s+)*' + re.escape(n) + r'\s*(?::[^=]*)?=', code[line_start:m.start()])
                       for n in names):
                out.append(m.start())
        for n in names:
            for m in re.finditer(r'(?<![\w.])' + re.escape(n) + r'\b', code):
                after = code[m.end():m.end() + 3]
                before = code[max(0, m.start() - 6):m.start()]
                if re.match(r'\s*(?::|=(?!=)|;)', after) or re.search(r'\b(?:val|var)\s+$', before):
                    continue
                out.append(m.start())
        return out


SELF_SHOWN = set()      # view classes that show and hide themselves: their views start hidden


# ---------------------------------------------------------------- layouts

STUB_LAYOUT = 'view_stub_placeholder'


def node(tag, cls, ident=None, attrs=(), children=None):
    return {'tag': tag, 'cls': cls, 'id': ident, 'attrs': list(attrs), 'children': children}


def serialize(n, depth=0, root=False, height='match_parent'):
    ind = '    ' * depth
    attrs = []
    if root:
        attrs.append('xmlns:android="%s"' % A)
    if n['id']:
        attrs.append('android:id="@+id/%s"' % n['id'])
    attrs.append('android:layout_width="%s"' % ('match_parent' if root or n.get('fill') else 'wrap_content'))
    # a tab strip (MagicIndicator) draws its navigator to its own full height: it gets a bar's height
    bar = n['cls'].endswith('.MagicIndicator')
    attrs.append('android:layout_height="%s"' % (height if root else n.get('height', '44dp' if bar else 'wrap_content')))
    if n.get('height') == '0dp':
        attrs.append('android:layout_weight="1"')
    attrs += n['attrs']
    name = n['tag'].split()[0]
    head = ind + '<' + n['tag'] + ''.join('\n' + ind + '    ' + a for a in attrs)
    if not n['children']:
        return head + ' />\n'
    return head + '>\n\n' + ''.join(serialize(c, depth + 1) for c in n['children']) + ind + '</' + name + '>\n'


def make_view(views, cls, ident, extra=(), text=True, gone=False, layout=''):
    """A view node; text=False leaves a TextView without words (the code sets its text), gone
    starts it hidden (the code shows it only on an event). A label's words are those of its id
    after the view type and the words it repeats from the layout's name."""
    tag, real = views.tag(cls) if cls else ('View', 'android.view.View')
    attrs = list(extra)
    chain = views.chain(real)
    if gone or real in SELF_SHOWN:
        attrs.append('android:visibility="gone"')
    if 'android.view.ViewStub' in chain:
        attrs.append('android:layout="@layout/%s"' % STUB_LAYOUT)
    elif 'android.widget.LinearLayout' in chain and 'android.widget.RadioGroup' not in chain:
        attrs.append('android:orientation="vertical"')
    elif 'android.widget.TextView' in chain and 'android.widget.EditText' not in chain and text:
        ws = words(ident or 'text')[1:]
        while len(ws) > 1 and ws[0] in words(layout):
            ws = ws[1:]
        if len(ws) > 1 and ws[-1] in ('btn', 'button', 'tv', 'txt'):
            ws = ws[:-1]
        label = ' '.join(SMALL.get(w, w) for w in ws) or 'text'
        attrs.append('android:text="%s"' % xml_text(label.capitalize()).replace('"', '&quot;'))
    return node(tag, real, ident, attrs)


def build_layout(name, views, root_cls, root_attrs, kids):
    """The XML of one layout: a root of root_cls holding the kids (nodes) side by side; a
    refresh layout gets the first RecyclerView as its one child, a scroll view one LinearLayout."""
    root = make_view(views, root_cls or 'android.widget.LinearLayout', None, root_attrs)
    root['id'] = None
    root['attrs'] = [a for a in root['attrs'] if a != 'android:visibility="gone"']
    if not views.is_group(root['cls']):
        # the code casts the inflated root to a plain view: the ids it looks up elsewhere belong
        # to its other layouts
        if kids and VERBOSE:
            print('layout %s: root %s is no ViewGroup, %d ids left out' % (name, root['cls'], len(kids)))
        kids = []
    for k in kids:
        if k['cls'] in SINGLE_CHILD and 'Refresh' in k['cls']:
            inner = next((x for x in kids if 'RecyclerView' in ' '.join(views.chain(x['cls']))
                          and not x.get('taken')), None)
            if inner:
                inner['taken'] = True
                k['children'] = [inner]
    top = [k for k in kids if not k.get('taken')]
    item = re.match(r'(item|list|adapter|layout_item|view_item)_', name)
    # a FrameLayout root would draw its kids over each other at its top left: they stand in a
    # column, and those the code shows on an event stay over it
    over = [k for k in top if 'android:visibility="gone"' in k['attrs']]
    framed = W + 'FrameLayout' in views.chain(root['cls']) and len(top) - len(over) > 1
    if (root['cls'] in SINGLE_CHILD or framed) and top:
        if not framed:
            over = []
        holder = node('LinearLayout', 'android.widget.LinearLayout', None, ['android:orientation="vertical"'],
                      [k for k in top if k not in over])
        holder['fill'] = True
        if framed and not item:
            holder['height'] = 'match_parent'
        top = [holder] + over
    column = top[0]['children'] if top and top[0].get('height') else top
    if not item and (framed or 'android:orientation="vertical"' in root['attrs']):
        # the list (or, where there is none, the fragment's container) takes the room between
        # the header above it and the input below it
        shown = [k for k in column if 'android:visibility="gone"' not in k['attrs']]
        grow = next((k for k in shown if any(set(views.chain(x['cls'])) & LISTS for x in [k] + (k['children'] or []))),
                    next((k for k in shown if k['id'] in FRAGMENT_HOSTS), None))
        if grow:
            grow['fill'], grow['height'] = True, '0dp'
    root['children'] = top
    return '<?xml version="1.0" encoding="utf-8"?>\n' + serialize(root, 0, True, 'wrap_content' if item else 'match_parent')


def constructed_with_layout(src, layout):
    """Project class names built with R.layout.<layout> as an argument: new Foo(R.layout.x, ...)."""
    out = []
    for m in re.finditer(r'\b([A-Z]\w*)\s*(?:<[^()]*?>)?\s*\(([^()]*?)R\.layout\.' + re.escape(layout) + r'\b', src.code):
        out.append(m.group(1))
    return out


def class_files(views, src, names):
    out = []
    for n in names:
        fq = src.resolve(n, views.project)
        c = views.project.get(fq)
        if c:
            out.append(c)
    return out


def super_files(views, classes):
    out, seen = [], set()
    for c in classes:
        while c and id(c) not in seen:
            seen.add(id(c))
            out.append(c['file'])
            c = views.project.get(views.super_of_project(c))
    return out


W = 'android.widget.'
NAME_HINTS = {'iv': W + 'ImageView', 'imgv': W + 'ImageView', 'img': W + 'ImageView', 'image': W + 'ImageView',
              'tv': W + 'TextView', 'txt': W + 'TextView', 'text': W + 'TextView', 'et': W + 'EditText',
              'edt': W + 'EditText', 'edit': W + 'EditText', 'rv': 'androidx.recyclerview.widget.RecyclerView',
              'recycler': 'androidx.recyclerview.widget.RecyclerView', 'll': W + 'LinearLayout',
              'llyt': W + 'LinearLayout', 'rl': W + 'RelativeLayout', 'rlyt': W + 'RelativeLayout',
              'fl': W + 'FrameLayout', 'flyt': W + 'FrameLayout', 'container': W + 'FrameLayout',
              'cl': 'androidx.constraintlayout.widget.ConstraintLayout',
              'clyt': 'androidx.constraintlayout.widget.ConstraintLayout', 'btn': W + 'TextView',
              'cb': W + 'CheckBox', 'rb': W + 'RadioButton', 'rg': W + 'RadioGroup', 'pb': W + 'ProgressBar',
              'sb': W + 'SeekBar', 'wv': 'android.webkit.WebView', 'webview': 'android.webkit.WebView',
              'vs': 'android.view.ViewStub', 'svga': W + 'ImageView', 'avatar': W + 'ImageView',
              'icon': W + 'ImageView', 'ib': W + 'ImageButton', 'rly': W + 'RelativeLayout',
              'llt': W + 'LinearLayout', 'lly': W + 'LinearLayout', 'fly': W + 'FrameLayout'}


LISTS = {'androidx.recyclerview.widget.RecyclerView', 'android.widget.AbsListView',
         'androidx.viewpager.widget.ViewPager', 'androidx.viewpager2.widget.ViewPager2'}
FRAGMENT_HOSTS = set()   # ids of the views the code hands to a fragment transaction (main fills it)


def fragment_hosts(sources):
    """Ids of the views that the code gives a fragment transaction as the container, by id or by
    the id of the view it looked up."""
    out = set()
    for s in sources:
        for m in re.finditer(r'(?:\.add|\.replace|\bsetFragment)\(\s*(?:[\w.]+\.)?R\.id\.(\w+)\s*,', s.code):
            out.add(m.group(1))
        for m in re.finditer(r'(\w+)\s*=\s*(?:\([\w.]+\)\s*)?findViewById\(\s*(?:[\w.]+\.)?R\.id\.(\w+)\s*\)', s.code):
            if re.search(r'\.(?:add|replace)\(\s*%s\.getId\(\)' % re.escape(m.group(1)), s.code):
                out.add(m.group(2))
    return out


def pick_type(views, votes, ident):
    """The view class for one id from [(class or None, weight)]: the most derived class that
    agrees with all the others, else the heaviest; a fragment's container is a FrameLayout."""
    cands = {}
    for t, w in votes:
        if t and t != 'android.view.View' and views.is_view(t):
            cands[t] = cands.get(t, 0) + w
    if not cands and ident in FRAGMENT_HOSTS:
        return W + 'FrameLayout'
    if not cands:
        return NAME_HINTS.get(words(ident)[0] if words(ident) else '', 'android.view.View')
    best = None
    for t in cands:
        if best is None:
            best = t
            continue
        s = views.more_specific(best, t)
        if s is None:
            if VERBOSE:
                print('id %s: the code takes it as %s' % (ident, ' and '.join(sorted(cands))))
            best = None
            break
        best = s
    if best:
        return best
    return max(cands.items(), key=lambda kv: kv[1])[0]


def in_containers(views, kids, uses, idents):
    """The kids with the views that the code hides and shows with a container moved into it; a
    container typed as a plain View becomes a LinearLayout to hold them."""
    by_id = {k['id']: k for k in kids if k['id']}
    containers = {i for i, k in by_id.items() if (set(views.chain(k['cls'])) & HOLDERS and not
                                                  set(views.chain(k['cls'])) & SINGLE_CHILD) or
                  (k['cls'] == 'android.view.View' and words(i) and words(i)[0] in CONTAINER_WORDS)}
    parent = {}
    for u in uses:
        for i, box in u.members(idents, containers).items():
            if i in by_id and box in by_id:
                parent.setdefault(i, box)
    for i in list(parent):
        seen, p = {i}, parent[i]
        while p in parent and p not in seen:
            seen.add(p)
            p = parent[p]
        if p in seen:
            del parent[i]
    if not parent:
        return kids
    for i in [k['id'] for k in kids if k['id'] in parent]:
        b = by_id[parent[i]]
        if b['cls'] == 'android.view.View':
            b['tag'], b['cls'] = 'LinearLayout', 'android.widget.LinearLayout'
            b['attrs'].append('android:orientation="vertical"')
        b['children'] = (b['children'] or []) + [by_id[i]]
    return [k for k in kids if k['id'] not in parent]


def layout_scope(src):
    """pos -> the anonymous class body (object : X(...) { }, new X(...) { }) around pos that names
    a layout of its own (a popup's), innermost first; None outside all of them."""
    bodies = []
    for m in re.finditer(r'(?:\bobject\s*:\s*|\bnew\s+)[\w.]+\s*(?:<[^(){};]*>)?\s*\(', src.code):
        j = match_brace(src.code, m.end() - 1, '(', ')')
        b = re.match(r'\s*\{', src.code[j:])
        if b:
            start = j + b.end() - 1
            end = match_brace(src.code, start)
            if re.search(r'R\.layout\.\w', src.code[start:end]):
                bodies.append((start, end))
    return lambda pos: min(((a, e) for a, e in bodies if a < pos < e), default=None, key=lambda b: b[1] - b[0])


def plan_layouts(names, refs, sources, views, binders):
    """{layout: xml} for every layout name to write."""
    by_fqcn = views.project
    lookups_cache = {}

    def ids_in(src):
        if src.rel not in lookups_cache:
            lookups_cache[src.rel] = lookups(src, views)
        return lookups_cache[src.rel]

    uses_cache = {}

    def uses_of(src):
        if src.rel not in uses_cache:
            uses_cache[src.rel] = ViewUses(src)
        return uses_cache[src.rel]

    for s in sources + load_sources(STUBS):
        if uses_of(s).self_shown:
            SELF_SHOWN.update(c['fqcn'] for c in s.classes if not c['outer'])

    looked_up_ids = {i for s in sources for i, _ in ids_in(s) if i not in MENTIONED.get(s.rel, ())}
    # ids that the code gives to views it makes itself (setId): those views are in no layout
    made_ids = {m.group(1) for s in sources for m in re.finditer(r'setId\(\s*(?:[\w.]+\.)?R\.id\.(\w+)\s*\)', s.code)}
    slots_of, binder_files = {}, {}
    for name, binder in binders.items():
        if binder and name in names:
            c = views.project.get(binder[0].resolve(binder[1], by_fqcn))
            if c:
                slots_of[name] = binding_slots(c['file'], views, by_fqcn)
                binder_files[name] = super_files(views, [c])
            elif VERBOSE:
                print('layout %s: binding class %s not found' % (name, binder[1]))
    types = set(NAME_HINTS.values())
    for s in sources:
        types.update(t for _, t in ids_in(s))
        for c in s.classes:
            types.add(views.super_of_project(c))
    for slots in slots_of.values():
        types.update(t for t, _ in slots.values())
    found_roots = [root_types(s, views) for s in sources]
    for r in found_roots:
        types.update(r.values())
    views.prepare(types)
    roots = {}
    for r in found_roots:
        for k, t in r.items():
            if t != 'android.view.View' and views.is_view(t):
                roots.setdefault(k, t)
    has_layout = {}
    for (t, _), users in refs.items():
        if t == 'layout':
            for u in users:
                has_layout[u.rel] = True
    helper_memo, scopes = {}, {}

    def helpers(src, depth=0):
        """Files of the view holders src builds, and of the helpers without a layout of their
        own that it builds, and theirs in turn (they look up views in the layout handed to them)."""
        if src.rel in helper_memo:
            return helper_memo[src.rel]
        helper_memo[src.rel] = []
        out = []
        for word in sorted(set(re.findall(r'(?<![\w.@])([A-Z]\w*)\b', src.code))):
            for c in class_files(views, src, [word]):
                if c['file'] is src:
                    continue
                if any(x.endswith('ViewHolder') for x in views.chain(c['fqcn'])[1:]):
                    out += super_files(views, [c])
                elif not has_layout.get(c['file'].rel) and depth < 3 and ids_in(c['file']):
                    out += super_files(views, [c]) + helpers(c['file'], depth + 1)
        helper_memo[src.rel] = list(dict.fromkeys(out))
        return helper_memo[src.rel]

    result = {}
    for name in sorted(names):
        users = [s for s in dict.fromkeys(refs.get(('layout', name), []))
                 if not s.rel.endswith('DataBinderMapperImpl.java')]
        weighted = []
        for s in users:
            weighted.append((s, 2))
            weighted += [(f, 1) for f in super_files(views, [c for c in s.classes if not c['outer']])[1:]]
            built = class_files(views, s, constructed_with_layout(s, name))
            weighted += [(f, 2) for f in super_files(views, built)]
            weighted += [(f, 1) for f in helpers(s)]
        votes, order = {}, []
        seen_files = set()
        for f, w in weighted:
            if (f.rel, w) in seen_files:
                continue
            seen_files.add((f.rel, w))
            item_layouts = {}
            for m in re.finditer(r'addItemType\(\s*([\w.]+)\s*,\s*(?:[\w.]+\.)?R\.layout\.(\w+)', f.code):
                item_layouts.setdefault(m.group(1), set()).add(m.group(2))
            if f.rel not in scopes:
                scopes[f.rel] = layout_scope(f)
            scope = scopes[f.rel]
            own = {scope(m.start()) for m in re.finditer(r'R\.layout\.%s\b' % name, f.code)}
            for ident, t in ids_in(f):
                # an id that only a popup's body with a layout of its own looks up is that layout's
                at = {scope(m.start()) for m in re.finditer(r'R\.id\.%s\b' % ident, f.code)}
                if own and at and not at & own:
                    continue
                if item_layouts:
                    # a view that a multi-type adapter uses only for other item types' layouts
                    types = uses_of(f).item_types(ident)
                    if types and name not in set().union(*(item_layouts.get(k, set()) for k in types)):
                        continue
                if ident not in votes:
                    votes[ident] = []
                    order.append(ident)
                votes[ident].append((t, w))
        # what the code does with these views: sets their text, shows them on an event, keeps
        # them in a container that it hides
        files = list(dict.fromkeys([f for f, _ in weighted] + binder_files.get(name, [])))
        idents = set(order) | {i for _, i in slots_of.get(name, {}).values() if i}
        text_set, text_slots, shown, unshown = set(), set(), {}, set()
        for f in files:
            u = uses_of(f)
            text_set |= u.text_set(idents)
            if f in binder_files.get(name, []):
                text_slots |= u.text_slots
            kinds_here = u.shown(idents)
            for i, kinds in kinds_here.items():
                shown.setdefault(i, set()).update(kinds)
            # code that looks the view up and never shows it would leave it hidden
            unshown |= {i for i, _ in ids_in(f) if i not in MENTIONED.get(f.rel, ()) and
                        'show' not in kinds_here.get(i, ())}
        gone = {i for i, kinds in shown.items() if kinds == {'show', 'hide'} and i not in unshown}
        # a text view that the helpers of these files only name (a click handler's case) while
        # other code looks it up belongs to that code's layout: its words are not this screen's
        real = {i for f, w in weighted for i, _ in ids_in(f) if w == 2 or i not in MENTIONED.get(f.rel, ())}
        order = [i for i in order if i in real or i not in looked_up_ids or not
                 {'android.widget.TextView'} & set(views.chain(pick_type(views, votes[i], i)))]
        root_cls, root_attrs = roots.get(name), []
        kids = []
        binder = binders.get(name, False)
        taken = set()
        if binder is not False:
            root_attrs.append('android:tag="layout/%s_0"' % name)
            if binder:
                slots = slots_of.get(name, {})
                for k in sorted(slots):
                    t, ident = slots[k]
                    if not views.is_view(t):
                        continue
                    if k == 0:
                        if views.is_group(t) or len(slots) == 1:
                            root_cls = t
                        continue
                    extra = [] if ident else ['android:tag="binding_%d"' % k]
                    kids.append(make_view(views, t, ident, extra, ident not in text_set and k not in text_slots,
                                          ident in gone, name))
                    if ident:
                        taken.add(ident)
        for ident in order:
            if ident in taken or ident in made_ids:
                continue
            kids.append(make_view(views, pick_type(views, votes[ident], ident), ident, (), ident not in text_set,
                                  ident in gone, name))
        kids = in_containers(views, kids, [uses_of(f) for f in files], idents)
        result[name] = build_layout(name, views, root_cls, root_attrs, kids)
    return result


# ---------------------------------------------------------------- styles, attrs, the rest

def style_xml(name):
    ws = words(name)
    if 'animation' in ws or name in ('rank', 'CallDialogFragment') or name.endswith(('ToTopDialog', 'AnimStyle')):
        if 'bottom' in ws or 'top' in ws:
            enter, exit_ = '@anim/anim_dialogx_bottom_enter', '@anim/anim_dialogx_bottom_exit'
        else:
            enter, exit_ = '@android:anim/fade_in', '@android:anim/fade_out'
        return '<style name="%s">\n        <item name="android:windowEnterAnimation">%s</item>\n' \
               '        <item name="android:windowExitAnimation">%s</item>\n    </style>' % (name, enter, exit_)
    if 'sheet' in ws:
        items = ['<item name="android:windowIsFloating">false</item>']
        if 'transparent' in ws:
            items.append('<item name="android:windowBackground">@android:color/transparent</item>')
        return '<style name="%s" parent="Theme.Design.Light.BottomSheetDialog">\n        %s\n    </style>' % (
            name, '\n        '.join(items))
    if 'dialog' in ws or 'theme' in ws:
        items = ['<item name="android:windowNoTitle">true</item>', '<item name="windowNoTitle">true</item>',
                 '<item name="android:windowBackground">@android:color/transparent</item>',
                 '<item name="android:backgroundDimEnabled">true</item>']
        if 'full' in ws:
            items.append('<item name="android:windowIsFloating">false</item>')
        if 'bottom' in ws:
            items.append('<item name="android:windowAnimationStyle">@style/BottomToTopDialog</item>')
        return '<style name="%s" parent="Theme.AppCompat.Light.Dialog">\n        %s\n    </style>' % (
            name, '\n        '.join(items))
    return '<style name="%s" />' % name


READ_FORMAT = [('getColorStateList', 'color|reference'), ('getColor', 'color'), ('getDimension', 'dimension'),
               ('getLayoutDimension', 'dimension'), ('getBoolean', 'boolean'), ('getInteger', 'integer'),
               ('getInt', 'integer'), ('getString', 'string'), ('getText', 'string'), ('getNonResourceString', 'string'),
               ('getResourceId', 'reference'), ('getDrawable', 'reference'), ('getFloat', 'float'),
               ('getFraction', 'fraction')]


def read_format(call):
    for prefix, fmt in READ_FORMAT:
        if call.startswith(prefix):
            return set(fmt.split('|'))
    return set()


def styleables(names, sources):
    """({group: [attr]}, {group_attr: formats}) from the R.styleable names, from the groups that
    obtainStyledAttributes reads and from the calls that read each index. Code that reads a group
    by bare index (ta.getColor(3, 0)) gets attrs enough for every index, named after the field it
    fills where it shows one."""
    groups, members, formats = set(), {}, {}
    for s in sources:
        for m in re.finditer(r'(?:(\w+)\s*(?::\s*TypedArray\s*)?=\s*)?[\w.()]*obtainStyledAttributes\([^;]*?'
                             r'R\.styleable\.(\w+)', s.code):
            g, var = m.group(2), m.group(1)
            groups.add(g)
            if not var:
                continue
            for r in re.finditer(r'(?:(\w+)\s*=\s*)?\b' + re.escape(var) + r'\.(get\w+)\(\s*(\d+)\s*[,)]', s.code):
                k = int(r.group(3))
                slots = members.setdefault(g, [])
                while len(slots) <= k:
                    slots.append(None)
                if r.group(1) and r.group(1) not in slots and not slots[k]:
                    slots[k] = r.group(1)
                formats.setdefault((g, k), set()).update(read_format(r.group(2)))
    for g, slots in list(members.items()):
        named = []
        for k, a in enumerate(slots):
            a = a or '%s_attr%d' % (g[:1].lower() + g[1:], k)
            named.append(a)
            formats[g + '_' + a] = formats.pop((g, k), set())
        members[g] = named
    for n in sorted(names):
        if n in groups:
            members.setdefault(n, [])
            continue
        g = max((g for g in groups if n.startswith(g + '_')), key=len, default=None)
        if g is None:
            longer = [o for o in names if o.startswith(n + '_')]
            if longer:
                members.setdefault(n, [])
                continue
            g = max((o for o in names if n.startswith(o + '_')), key=len, default=n.split('_')[0])
        if n[len(g) + 1:] not in members.setdefault(g, []):
            members[g].append(n[len(g) + 1:])
    for s in sources:
        for m in re.finditer(r'\.(get\w+)\(\s*(?:[\w.]+\.)?R\.styleable\.(\w+)', s.code):
            formats.setdefault(m.group(2), set()).update(read_format(m.group(1)))
    return members, formats


def main():
    sources = load_sources()
    refs = collect_refs(sources)
    have = res_names(RES)
    lib, lib_attrs = library_res()
    need = {}
    for (t, n) in refs:
        if (t, n) in have or ((t, n) in lib and (t, n) not in FIXED_IDS):
            continue
        need.setdefault(t, set()).add(n)
    views = Views(sources)
    FRAGMENT_HOSTS.update(fragment_hosts(sources))
    count = {}

    def done(t, k=1):
        count[t] = count.get(t, 0) + k

    # layouts first: the ids they hold need no ids.xml entry
    binders = binder_layouts(sources)
    if need.get('layout'):
        for name, xml in plan_layouts(need['layout'], refs, sources, views, binders).items():
            if write_file('layout', name + '.xml', xml):
                done('layout')
            for m in re.finditer(r'"@\+id/(\w+)"', xml):
                have.add(('id', m.group(1)))
            if STUB_LAYOUT in xml and ('layout', STUB_LAYOUT) not in have:
                have.add(('layout', STUB_LAYOUT))
                write_file('layout', STUB_LAYOUT + '.xml', '<?xml version="1.0" encoding="utf-8"?>\n'
                           '<FrameLayout xmlns:android="%s"\n    android:layout_width="match_parent"\n'
                           '    android:layout_height="wrap_content" />\n' % A)

    # an id that public.xml pins must be declared in values: aapt checks it before the layouts
    ids = sorted(n for n in need.get('id', ()) if ('id', n) not in have or ('id', n) in FIXED_IDS)
    append_values('ids.xml', ['<item type="id" name="%s" />' % n for n in ids])
    done('id (ids.xml)', len(ids))

    fmts = string_formats(sources)
    pieces = string_pieces(sources)
    strs = sorted(need.get('string', ()))
    values = [(n, string_value(n, fmts.get(n), pieces.get(n))) for n in strs]
    append_values('strings.xml', ['<string name="%s">%s</string>' % (n, ('"%s"' if v != v.strip() else '%s') % xml_text(v))
                                  for n, v in values])
    done('string', len(strs))

    cols = sorted(need.get('color', ()))
    append_values('colors.xml', ['<color name="%s">%s</color>' % (n, color_value(n)) for n in cols])
    done('color', len(cols))

    dims = []
    for n in sorted(need.get('dimen', ())):
        m = re.fullmatch(r'(?:dp|sp|dimen|dimend|px)_(\d+)|.*?(\d+)(dp|sp)', n)
        unit = 'sp' if n.startswith('sp_') or (m and m.group(3) == 'sp') else 'dp'
        if m:
            v = '%s%s' % (m.group(1) or m.group(2), unit)
        elif 'dialog_width' in n:
            v = '300dp'
        elif n.endswith('_height') and 'icon' not in n:
            v = '48dp'
        else:
            v = '16dp'
        dims.append('<dimen name="%s">%s</dimen>' % (n, v))
    append_values('dimens.xml', dims)
    done('dimen', len(dims))

    ints = sorted(need.get('integer', ()))
    append_values('integers.xml', ['<integer name="%s">%d</integer>' % (n, 5 if re.search(r'num|max|count', n) else 1)
                                   for n in ints])
    done('integer', len(ints))

    sty = sorted(need.get('style', ()))
    if ('style', 'AppTheme') not in have and ('style', 'AppTheme') not in lib:
        sty_entries = ['<style name="AppTheme" parent="Theme.AppCompat.Light.NoActionBar">\n'
                       '        <item name="colorPrimary">#7C4DFF</item>\n'
                       '        <item name="colorAccent">#FF4081</item>\n    </style>']
    else:
        sty_entries = []
    append_values('styles.xml', sty_entries + [style_xml(n) for n in sty if n != 'AppTheme'])
    done('style', len(sty_entries) + len(sty))

    # attrs and styleables
    all_styleable = {n for (t, n) in refs if t == 'styleable'}
    members, formats = styleables(all_styleable, sources)
    attr_entries, top_attrs = [], {}
    for g in sorted(members):
        if ('styleable', g) in have or ('styleable', g) in lib:
            continue
        lines = []
        for a in members[g]:
            if a.startswith('android_'):
                lines.append('<attr name="android:%s" />' % a[len('android_'):])
                continue
            lines.append('<attr name="%s" />' % a)
            if a not in lib_attrs and ('attr', a) not in have:
                top_attrs.setdefault(a, set()).update(formats.get(g + '_' + a, set()))
        attr_entries.append('<declare-styleable name="%s">%s\n    </declare-styleable>' % (
            g, ''.join('\n        ' + ln for ln in lines)))
        done('styleable')
    for a in sorted(need.get('attr', ())):
        top_attrs.setdefault(a, {'reference'})
    order = ['reference', 'color', 'dimension', 'string', 'integer', 'float', 'boolean', 'fraction']
    attr_entries = ['<attr name="%s" format="%s" />' % (a, '|'.join(f for f in order if f in (fs or set(order))))
                    for a, fs in sorted(top_attrs.items())] + attr_entries
    append_values('attrs.xml', attr_entries)
    done('attr', len(top_attrs))

    IMAGES.update(image_drawables(sources))
    for n in sorted(need.get('drawable', ())):
        if write_file('drawable', n + '.xml', drawable_xml(n)):
            done('drawable')
    for n in sorted(need.get('mipmap', ())):
        if write_file('mipmap', n + '.xml', drawable_xml(n)):
            done('mipmap')
    for n in sorted(need.get('anim', ())):
        if write_file('anim', n + '.xml', anim_xml(n)):
            done('anim')
    fonts = glob.glob('/usr/share/fonts/truetype/dejavu/DejaVuSans*.ttf') + glob.glob('/usr/share/fonts/**/*.ttf', recursive=True)
    for n in sorted(need.get('font', ())):
        bold = [f for f in fonts if 'Bold' in f and 'Oblique' not in f and 'Condensed' not in f]
        plain = [f for f in fonts if f.endswith('DejaVuSans.ttf')] or fonts
        pick = (bold if re.search(r'bold|semibold|heavy|black', n) else plain) or fonts
        path = os.path.join(RES, 'font', n.lower() + '.ttf')
        if not pick:
            print('no font file on this machine for font/%s (apt-get install fonts-dejavu-core)' % n, file=sys.stderr)
        elif not os.path.exists(path):
            os.makedirs(os.path.dirname(path), exist_ok=True)
            shutil.copyfile(sorted(pick)[0], path)
            done('font')
    for n in sorted(need.get('raw', ())):
        if n == 'config':
            text = ('# Read by SecretCodec with java.util.Properties. Placeholder keys for local runs\n'
                    '# (DES keys need at least 8 bytes); the service\'s real keys are not in the repository.\n'
                    'giftCarSecret=placeholder\nsecretKey=placeholder\n')
            if write_file('raw', 'config.properties', text):
                done('raw')
        elif write_file('raw', n + '.txt', ''):
            done('raw')
    for n in sorted(need.get('xml', ())):
        if write_file('xml', n + '.xml', '<?xml version="1.0" encoding="utf-8"?>\n<PreferenceScreen />\n'):
            done('xml')
    for n in sorted(need.get('menu', ())):
        if write_file('menu', n + '.xml', '<?xml version="1.0" encoding="utf-8"?>\n<menu xmlns:android="%s" />\n' % A):
            done('menu')

    # the R classes with fixed numbers
    pub = []
    pub_path = os.path.join(RES, 'values', 'public.xml')
    pinned = open(pub_path).read() if os.path.exists(pub_path) else ''
    for (t, n), num in sorted(FIXED_IDS.items()):
        if 'name="%s"' % n not in pinned or 'type="%s"' % t not in pinned:
            pub.append('<public type="%s" name="%s" id="0x%08x" />' % (t, n, num))
    append_values('public.xml', pub)
    done('public', len(pub))

    left = {t: sorted(n) for t, n in need.items() if t not in (
        'layout', 'id', 'string', 'color', 'dimen', 'integer', 'style', 'attr', 'drawable', 'mipmap', 'anim',
        'font', 'raw', 'xml', 'menu', 'styleable')}
    for t, n in sorted(count.items()):
        print('%-16s %d' % (t, n))
    for t, n in left.items():
        print('not placed: %s %s' % (t, ' '.join(n)))
    if VERBOSE and views.missing:
        print('view classes found nowhere, written as the framework view their name suggests: ' +
              ' '.join(sorted(views.missing)))
    if VERBOSE and ids:
        print('ids in no layout (values/ids.xml only): ' + ' '.join(ids))


if __name__ == '__main__':
    main()
