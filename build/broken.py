"""Finds the source files that don't compile yet and writes build/not-compiled.txt.

Starts from every file of src/main/java (or, with --keep, from the list as it stands),
compiles the Kotlin files (kotlinc, with the Java sources beside them) and then the Java
files (javac) against the libraries, stubs/ and the generated R, takes out each file that
has an error, and repeats until both compile. Each line of the list is a path and the first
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
excluded = read_list() if keep or try_ else {}
if try_:
    excluded = {p: w for p, w in excluded.items() if not p.startswith(tuple(try_))}
errors = {}
stubs = [os.path.join(d, f) for d, _, fs in os.walk(os.path.join(ROOT, 'stubs')) for f in fs
         if f.endswith(('.java', '.kt'))]
rdir = os.path.join(ROOT, 'target/generated-sources/r')
rfiles = [os.path.join(d, f) for d, _, fs in os.walk(rdir) for f in fs if f.endswith('.java')]
ERR_KT = re.compile(r'^(/.+?\.kt):(\d+):(\d+): error: (.*)$')
ERR_J = re.compile(r'^(/.+?\.java):(\d+): error: (.*)$')

def stage():
    src = os.path.join(out, 'src')
    shutil.rmtree(src, ignore_errors=True)
    for p in allsrc:
        if p in excluded:
            continue
        dst = os.path.join(src, p)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        os.link(os.path.join(ROOT, 'src/main/java', p), dst)
    return src

def rel(path, src):
    return os.path.relpath(path, src) if path.startswith(src) else None

def kotlin(src):
    kt = [os.path.join(src, p) for p in allsrc if p.endswith('.kt') and p not in excluded]
    kt += [s for s in stubs if s.endswith('.kt')]
    cls = os.path.join(out, 'kotlin-classes')
    shutil.rmtree(cls, ignore_errors=True)
    javas = [src, os.path.join(ROOT, 'stubs'), rdir]
    args = ['java', '-Xmx4g', '-cp', KOTLINC, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
            '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-d', cls,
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
    js = [os.path.join(src, p) for p in allsrc if p.endswith('.java') and p not in excluded]
    js += [s for s in stubs if s.endswith('.java')] + rfiles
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

os.makedirs(out, exist_ok=True)
while True:
    src = stage()
    bad, cls = kotlin(src)
    print(f'kotlin: {len(bad)} files with errors; {len(excluded)} out', flush=True)
    if bad:
        excluded.update(bad)
        continue
    bad, rc = java(src, cls)
    print(f'java: {len(bad)} files with errors; {len(excluded)} out', flush=True)
    if not bad:
        if rc:
            print('javac failed outside the project files: see above')
        break
    excluded.update(bad)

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
