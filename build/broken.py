"""Finds the source files that don't compile yet and writes build/not-compiled.txt.

Starts from every file of src/main/java (or, with --keep, from the list as it stands),
compiles the Kotlin files (kotlinc, with the Java sources beside them) and then the Java
files (javac) against the libraries, stubs/ and the generated R, takes out each file that
has an error (stand-ins under stubs/ too, listed as stubs/...), and repeats until both
compile. Each line of the list is a path and the first
error found in that file. Needs `mvn initialize` first (it unpacks the AARs and runs aapt).
With --try PREFIX[,PREFIX...], starts from the list less the files under those prefixes,
writes no list, and prints every error of each of those files that still fails.
Usage: python3 build/broken.py [--keep] [--out DIR] [--try PREFIXES]"""
import os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
M2 = os.path.expanduser('~/.m2/repository')
LIST = os.path.join(ROOT, 'build/not-compiled.txt')
out = sys.argv[sys.argv.index('--out') + 1] if '--out' in sys.argv else '/tmp/broken'
keep = '--keep' in sys.argv
try_ = sys.argv[sys.argv.index('--try') + 1].split(',') if '--try' in sys.argv else None

def m2(g, a, v):
    return f'{M2}/{g.replace(".", "/")}/{a}/{v}/{a}-{v}.jar'

KOTLINC = ':'.join([m2('org.jetbrains.kotlin', 'kotlin-compiler-embeddable', '2.2.10'),
                    m2('org.jetbrains.kotlin', 'kotlin-stdlib', '2.2.10'),
                    m2('org.jetbrains.kotlin', 'kotlin-script-runtime', '2.2.10'),
                    m2('org.jetbrains.kotlin', 'kotlin-reflect', '1.6.10'),
                    m2('org.jetbrains.kotlin', 'kotlin-daemon-embeddable', '2.2.10'),
                    m2('org.jetbrains.kotlinx', 'kotlinx-coroutines-core-jvm', '1.8.0'),
                    m2('org.jetbrains.intellij.deps', 'trove4j', '1.0.20200330'),
                    m2('org.jetbrains', 'annotations', '13.0')])

cpfile = os.path.join(ROOT, 'target/cp.txt')
if not os.path.exists(cpfile):
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt',
                    '-Dmdep.includeScope=compile'], cwd=ROOT, check=True)
libs = [p for p in open(cpfile).read().strip().split(':') if p.endswith('.jar')]
libs.append(os.path.join(ROOT, 'target/classes-aar'))
if not os.path.isdir(libs[-1]):
    libs[-1] = os.path.join(ROOT, 'target/classes')

def read_list():
    d = {}
    if os.path.exists(LIST):
        for line in open(LIST):
            p, _, why = line.partition('#')
            if p.strip():
                d[p.strip()] = why.strip()
    return d

allsrc = sorted(os.path.relpath(os.path.join(d, f), os.path.join(ROOT, 'src/main/java'))
                for d, _, fs in os.walk(os.path.join(ROOT, 'src/main/java')) for f in fs
                if f.endswith(('.java', '.kt')))
allsrc += sorted(os.path.relpath(os.path.join(d, f), ROOT)
                 for d, _, fs in os.walk(os.path.join(ROOT, 'stubs')) for f in fs
                 if f.endswith(('.java', '.kt')))
excluded = read_list() if keep or try_ else {}
if try_:
    excluded = {p: w for p, w in excluded.items() if not p.startswith(tuple(try_))}
errors = {}
os.makedirs(out, exist_ok=True)
# a copy of the generated R, so that a run of build/prepare.sh meanwhile can't change it
rdir = os.path.join(out, 'r')
shutil.rmtree(rdir, ignore_errors=True)
shutil.copytree(os.path.join(ROOT, 'target/generated-sources/r'), rdir)
rfiles = [os.path.join(d, f) for d, _, fs in os.walk(rdir) for f in fs if f.endswith('.java')]
ERR_KT = re.compile(r'^(/.+?\.kt):(\d+):(\d+): error: (.*)$')
ERR_J = re.compile(r'^(/.+?\.java):(\d+): error: (.*)$')

def origin(p):
    return os.path.join(ROOT, p) if p.startswith('stubs/') else os.path.join(ROOT, 'src/main/java', p)

def stage():
    """Links the files still in the build under OUT/src (the stubs under OUT/stubs)."""
    src = os.path.join(out, 'src')
    shutil.rmtree(src, ignore_errors=True)
    shutil.rmtree(os.path.join(out, 'stubs'), ignore_errors=True)
    for p in allsrc:
        if p in excluded:
            continue
        dst = os.path.join(out, p) if p.startswith('stubs/') else os.path.join(src, p)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        os.link(origin(p), dst)
    return src

def rel(path, src):
    if path.startswith(os.path.join(out, 'stubs') + '/'):
        return os.path.relpath(path, out)
    return os.path.relpath(path, src) if path.startswith(src + '/') else None

def kotlin(src):
    kt = [os.path.join(out if p.startswith('stubs/') else src, p) for p in allsrc
          if p.endswith('.kt') and p not in excluded]
    cls = os.path.join(out, 'kotlin-classes')
    shutil.rmtree(cls, ignore_errors=True)
    javas = [src, os.path.join(out, 'stubs'), rdir]
    args = ['java', '-Xmx4g', '-cp', KOTLINC, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
            '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-Xjvm-default=all-compatibility',
            '-Xnullability-annotations=@android.annotation:ignore', '-d', cls,
            '-cp', ':'.join(libs)] + kt + javas
    r = subprocess.run(args, capture_output=True, text=True)
    bad = {}
    for line in (r.stdout + r.stderr).splitlines():
        m = ERR_KT.match(line)
        if m:
            p = rel(m.group(1), src)
            if p is None:
                print('error outside src/main/java:', line)
                continue
            bad.setdefault(p, f'{m.group(4)} (line {m.group(2)})')
            errors.setdefault(p, []).append(line)
        elif line.startswith(('error:', 'exception:')):
            print(line)
    return bad, cls

def java(src, cls):
    js = [os.path.join(out if p.startswith('stubs/') else src, p) for p in allsrc
          if p.endswith('.java') and p not in excluded]
    js += rfiles
    argf = os.path.join(out, 'javac.args')
    open(argf, 'w').write('\n'.join(js))
    d = os.path.join(out, 'java-classes')
    shutil.rmtree(d, ignore_errors=True)
    r = subprocess.run(['javac', '-J-Xmx4g', '-proc:none', '-nowarn', '-encoding', 'UTF-8', '--release', '17',
                        '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW', '-d', d,
                        '-cp', ':'.join([cls] + libs), '@' + argf], capture_output=True, text=True)
    bad = {}
    for line in (r.stdout + r.stderr).splitlines():
        m = ERR_J.match(line)
        if m:
            p = rel(m.group(1), src)
            if p is None:
                print('error outside src/main/java:', line)
                continue
            bad.setdefault(p, f'{m.group(3)} (line {m.group(2)})')
            errors.setdefault(p, []).append(line)
    return bad, r.returncode

# Which class each Java file declares, and which classes each file imports by name: a file that
# imports a class left out of the build can't compile either, so it goes out in the same pass.
FQN, IMPORTS = {}, {}
for p in allsrc:
    text = open(origin(p), encoding='utf-8', errors='replace').read()
    pkg = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
    if p.endswith('.java'):
        FQN[p] = (pkg.group(1) + '.' if pkg else '') + os.path.basename(p)[:-5]
    IMPORTS[p] = set(re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+?)(?:\.[a-z_]\w*)?\s*;?\s*$', text, re.M))

def leave_out(bad):
    """Takes out the files of bad, and then each file that imports a class taken out."""
    excluded.update(bad)
    gone = {FQN[p]: p for p in excluded if p in FQN}
    while True:
        more = {}
        for p in allsrc:
            if p in excluded:
                continue
            hit = next((c for c in IMPORTS[p] if c in gone), None)
            if hit:
                more[p] = f'imports {hit}, which is not compiled yet'
        if not more:
            return
        excluded.update(more)
        gone.update({FQN[p]: p for p in more if p in FQN})

def kotlin_uses(names):
    """Whether a Kotlin file still in the build names one of these classes."""
    if not names:
        return False
    pat = re.compile(r'\b(%s)\b' % '|'.join(map(re.escape, names)))
    return any(pat.search(open(origin(p), encoding='utf-8').read())
               for p in allsrc if p.endswith('.kt') and p not in excluded)

cls = None
while True:
    src = stage()
    if cls is None:
        bad, cls = kotlin(src)
        print(f'kotlin: {len(bad)} files with errors; {len(excluded)} out', flush=True)
        if bad:
            leave_out(bad)
            cls = None
            continue
    bad, rc = java(src, cls)
    print(f'java: {len(bad)} files with errors; {len(excluded)} out', flush=True)
    if not bad:
        if rc:
            print('javac failed outside the project files: see above')
        break
    before = set(excluded)
    leave_out(bad)
    if kotlin_uses([os.path.basename(p).rsplit('.', 1)[0] for p in set(excluded) - before]):
        cls = None

if try_:
    for p in sorted(excluded):
        if p.startswith(tuple(try_)):
            print(f'== {p}')
            for e in errors.get(p, []):
                print('   ' + e.replace(os.path.join(out, 'src') + '/', ''))
    print(f'{sum(p.startswith(tuple(try_)) for p in excluded)} files under {try_} still fail')
    sys.exit(0)
with open(LIST, 'w') as f:
    f.write('# Files of src/main/java that don\'t compile yet, each with the first error found in it\n'
            '# (build/broken.py writes this list; build/prepare.sh leaves these files out of the build).\n')
    for p in sorted(excluded):
        f.write(f'{p}  # {excluded[p]}\n')
print(f'{len(excluded)} of {len(allsrc)} files left out')
