// android-build.groovy: run by gmavenplus-plugin (goal execute) in the generate-sources phase.
// Builds the Android side of a plain Maven project (no Android SDK, no Gradle):
// 1. Resolves the Android dependency closure named in the property android.deps (g:a:v ...),
//    Gradle-style: highest version wins, Gradle's version constraints (the <dependencyManagement>
//    of Gradle-published POMs) align groups such as androidx.lifecycle when the version is served,
//    and a dependency's <type> is ignored (the packaging in its POM decides: aar, jar or pom), so
//    POMs that name an AAR without <type>aar</type> still resolve. AARs that Maven resolved
//    itself (androidx.test:monitor, brought by Robolectric) join the closure.
//    android.exclude (g:a ...) drops libraries, android.force (g:a:v ...) pins versions.
// 2. Unpacks every AAR under target/android/aars and adds its classes.jar (and libs/*.jar), and
//    every plain jar of the closure, to this project as system-scope dependencies, then makes
//    Maven resolve the project again, so kotlinc, javac and surefire see them.
//    android.kotlinPlugins (g:a:v ...): each jar's path goes to the property kotlinPlugin.<artifactId>.
// 3. Builds target/android/fwext.apk: the public android resources of the android-all jar's
//    android.R (API 35) that Debian's framework-res.apk (API 29) lacks (android:lStar,
//    @android:color/system_accent1_*, ...); aapt links with -I framework-res.apk -I fwext.apk.
// 4. Merges the AARs' manifests (application components) into the app manifest, copies the AAR
//    resources with the fixes aapt (v1) needs (target/android/res), links everything with aapt
//    into target/android/resources.ap_, and writes R.java for the app and for every library
//    package (from R.txt) into target/generated-sources/r. aapt is skipped when its inputs are unchanged.
// 5. Writes com/android/tools/test_config.properties (read by Robolectric) into target/test-classes.
//    android.extraRPackages (pkg ...): more packages that get a full copy of the app's R.
// 0. Copies src/main/java less the files named in android.notBuilt to target/android/src and
//    compiles that copy, with stubs/ as a second source root.
// Any android.* property can be overridden on the command line (-Dandroid.deps=...).
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.apache.maven.artifact.versioning.ComparableVersion
import org.apache.maven.model.Dependency
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.VersionRangeRequest

def P = project.properties
// a -Dandroid.xxx=... on the command line wins over the pom's <properties>
def prop = { String k, String dflt = null -> session.userProperties.getProperty(k) ?: P.getProperty(k) ?: dflt }
def words = { String k -> (prop(k) ?: '').split(/[\s,]+/).findAll { it } }
def rs = session.container.lookup(RepositorySystem)
def rss = session.repositorySession
def repos = project.remoteProjectRepositories
def work = new File(project.build.directory, 'android'); work.mkdirs()
def t0 = System.currentTimeMillis()
def lap = { String what -> log.debug("android-build: $what at ${System.currentTimeMillis() - t0} ms") }

// ---------- 1. resolution ----------
def excluded = words('android.exclude') as Set                       // g:a never taken
def forced = words('android.force').collectEntries { def p = it.split(':'); [(p[0] + ':' + p[1]): p[2]] }
def roots = words('android.deps').collect { it.split(':') as List }
def mavenArtifacts = project.artifacts.toList()   // what Maven resolved before this script
def mavenGA = mavenArtifacts.findAll { it.type != 'aar' }.collect { it.groupId + ':' + it.artifactId } as Set
def cmp = { String a, String b -> new ComparableVersion(a) <=> new ComparableVersion(b) }
def version = { a ->
    def v = a.version
    if (!(v ==~ /[\[(].*/)) return v
    def m = v =~ /^\[([^,\]]+)\]$/
    if (m.find()) return m.group(1)
    rs.resolveVersionRange(rss, new VersionRangeRequest(a, repos, null)).highestVersion.toString()
}
// AARs that Maven resolved itself (androidx.test:monitor, from Robolectric) join the roots
roots += mavenArtifacts.findAll { it.type == 'aar' }.collect { [it.groupId, it.artifactId, it.version] }
def servedCache = [:]
def served = { String g, String a, String v ->
    servedCache.computeIfAbsent("$g:$a:$v".toString()) {
        try { rs.resolveArtifact(rss, new ArtifactRequest(new DefaultArtifact(g, a, 'pom', v), repos, null)); true } catch (e) { false }
    }
}
def descriptors = [:]
def constraints = [:]   // Gradle's version constraints (published as <dependencyManagement>): ga -> lowest allowed version
def chosen = [:]
def queue = new ArrayDeque(roots)
def depsOf = { String g, String a, String v ->
    def key = "$g:$a:$v".toString()
    if (!descriptors.containsKey(key)) {
        def res = rs.readArtifactDescriptor(rss, new ArtifactDescriptorRequest(new DefaultArtifact(g, a, 'pom', v), repos, null))
        descriptors[key] = res.dependencies.findAll { !it.optional && (it.scope ?: 'compile') in ['compile', 'runtime'] }
                .collect { [it.artifact.groupId, it.artifact.artifactId, version(it.artifact)] }
        def pomFile = rs.resolveArtifact(rss, new ArtifactRequest(new DefaultArtifact(g, a, 'pom', v), repos, null)).artifact.file
        if (pomFile.text.contains('published with a richer model')) res.managedDependencies.each { c ->
            def cga = c.artifact.groupId + ':' + c.artifact.artifactId, cv = version(c.artifact)
            if (constraints[cga] && cmp(constraints[cga], cv) >= 0) return
            if (!served(c.artifact.groupId, c.artifact.artifactId, cv)) { log.debug("android-build: constraint $cga:$cv ignored (not served)"); return }
            constraints[cga] = cv
            if (chosen[cga] && cmp(chosen[cga], cv) < 0) queue.add([c.artifact.groupId, c.artifact.artifactId, cv])
        }
    }
    descriptors[key]
}
while (!queue.isEmpty()) {
    def (g, a, v) = queue.poll()
    def ga = g + ':' + a
    if (ga in excluded || ga in mavenGA) continue
    v = forced[ga] ?: v
    if (!forced[ga] && constraints[ga] && cmp(constraints[ga], v) > 0) v = constraints[ga]
    if (chosen[ga] && cmp(chosen[ga], v) >= 0) continue
    chosen[ga] = v
    depsOf(g, a, v).each { queue.add(it) }
}
// keep only what the chosen versions still reach, in depth-first order (a library before its deps)
def reach = new LinkedHashSet()
def visit
visit = { String ga ->
    if (!chosen.containsKey(ga) || !reach.add(ga)) return
    def (g, a) = ga.split(':')
    depsOf(g, a, chosen[ga]).each { visit(it[0] + ':' + it[1]) }
}
roots.each { visit(it[0] + ':' + it[1]) }


// ---------- 0. sources: src/main/java less the files not yet built, and the stand-ins of stubs/ ----------
// android.notBuilt (globs relative to src/main/java): those files stay out of the compile; the
// rest is copied to target/android/src, which replaces src/main/java as a source root.
def javaSrc = new File(project.basedir, 'src/main/java'), srcCopy = new File(work, 'src')
def notBuilt = (prop('android.notBuilt') ?: '').split(/\s+/).findAll { it }.collect { java.nio.file.FileSystems.default.getPathMatcher('glob:' + it) }
srcCopy.deleteDir()
javaSrc.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = javaSrc.toPath().relativize(f.toPath())
    if (notBuilt.any { it.matches(rel) }) return
    def t = new File(srcCopy, rel.toString()); t.parentFile.mkdirs()
    java.nio.file.Files.copy(f.toPath(), t.toPath(), java.nio.file.StandardCopyOption.COPY_ATTRIBUTES)
}
project.compileSourceRoots.remove(javaSrc.path)
project.addCompileSourceRoot(srcCopy.path)
def stubs = new File(project.basedir, 'stubs')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)
lap('resolved')
// ---------- 2. fetch, unpack, put on the class path ----------
// compiler plugins for kotlinc (-Xplugin): property android.kotlinPlugins lists g:a:v; the jar
// of each is put in the property kotlinPlugin.<artifactId>, which the pom's kotlin <args> use
words('android.kotlinPlugins').each { c ->
    def (g, a, v) = c.split(':')
    def f = rs.resolveArtifact(rss, new ArtifactRequest(new DefaultArtifact(g, a, 'jar', v), repos, null)).artifact.file
    project.properties.setProperty('kotlinPlugin.' + a, f.absolutePath)
}
def fetch = { String g, String a, String ext, String v ->
    try { rs.resolveArtifact(rss, new ArtifactRequest(new DefaultArtifact(g, a, ext, v), repos, null)).artifact.file }
    catch (e) { null }
}
def unzip = { File zip, File dest ->
    if (new File(dest, '.unpacked').exists()) return
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dest, e.name)
            if (e.directory || !f.canonicalPath.startsWith(dest.canonicalPath)) return
            f.parentFile.mkdirs()
            z.getInputStream(e).withCloseable { i -> f.withOutputStream { o -> o << i } }
        }
    }
    new File(dest, '.unpacked').text = zip.path
}
def aars = []            // [ga, dir] in resource priority order
def added = []
def addSystem = { String g, String a, String v, String cls, File f ->
    def d = new Dependency(groupId: g, artifactId: a, version: v, classifier: cls, type: 'jar',
            scope: 'system', systemPath: f.absolutePath)
    project.dependencies.add(d); added << "$g:$a:$v${cls ? ':' + cls : ''}"
}
def takeAar = { String g, String a, String v, File file ->
    def dir = new File(work, "aars/$g/$a-$v")
    unzip(file, dir)
    aars << [g + ':' + a, dir]
    def jars = []
    if (new File(dir, 'classes.jar').exists()) jars << new File(dir, 'classes.jar')
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { jars << it }
    jars.eachWithIndex { j, i -> addSystem(g, a, v, i == 0 ? 'aar-classes' : 'aar-lib' + i, j) }
}
def report = []
reach.each { ga ->
    def (g, a) = ga.split(':'); def v = chosen[ga]
    def pom = fetch(g, a, 'pom', v)
    def m = pom ? (pom.text =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/) : null
    def packaging = m?.find() ? m.group(1) : 'jar'
    if (packaging == 'pom') { report << "$ga:$v pom"; return }
    def first = packaging == 'aar' ? 'aar' : 'jar', second = first == 'aar' ? 'jar' : 'aar'
    def f = fetch(g, a, first, v), ext = first
    if (f == null) { f = fetch(g, a, second, v); ext = second }
    if (f == null) { log.warn("android-build: no jar or aar for $ga:$v (packaging $packaging), skipped"); report << "$ga:$v MISSING"; return }
    report << "$ga:$v $ext"
    if (ext == 'aar') takeAar(g, a, v, f) else addSystem(g, a, v, null, f)
}
// make Maven resolve the project again, with the dependencies added above
project.setDependencyArtifacts(null)
project.setResolvedArtifacts(null)
new File(work, 'resolved.txt').text = report.join('\n') + '\n'
log.info("android-build: ${reach.size()} libraries resolved, ${aars.size()} AARs, ${added.size()} jars added to the class path (see target/android/resolved.txt)")

lap('fetched')
// ---------- 3. framework extension: API 30+ public resources that framework-res.apk lacks ----------
def aapt = prop('android.aapt', 'aapt')
def frameworkRes = prop('android.frameworkRes', '/usr/share/android-framework-res/framework-res.apk')
def run = { List cmd, File log1 ->
    def p = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    def out = p.inputStream.text
    def rc = p.waitFor()
    log1?.text = out
    if (rc != 0) throw new RuntimeException("android-build: ${cmd[0..1].join(' ')} failed ($rc):\n" + out.readLines().findAll { !(it =~ /ResourceType W|entry count inconsistent|skipping file|Package not found for resource|^\s*$/) }.take(60).join('\n'))
    out
}
def androidAll = mavenArtifacts.find { it.artifactId == 'android-all' }?.file
def fwext = new File(work, 'fwext.apk')
if (!fwext.exists() || fwext.lastModified() < androidAll.lastModified()) {
    def have = [] as Set
    (run([aapt, 'dump', 'resources', frameworkRes], null) =~ /spec resource 0x[0-9a-f]{8} android:(\w+)\/(\S+):/).each { all, t, n -> have << t + '/' + n.replace('.', '_') }
    def cl = new URLClassLoader([androidAll.toURI().toURL()] as URL[], (ClassLoader) null)
    def pub = new StringBuilder('<resources>\n'), defs = new StringBuilder('<resources>\n')
    def values = [color: '#ff000000', dimen: '0dp', string: 'x', bool: 'false', integer: '0', drawable: '#00000000', fraction: '1%']
    ['attr', 'id', 'style', 'string', 'dimen', 'color', 'array', 'drawable', 'integer', 'bool', 'fraction'].each { t ->
        def c
        try { c = Class.forName('android.R$' + t, false, cl) } catch (ClassNotFoundException e) { return }
        def fields = c.declaredFields.findAll { java.lang.reflect.Modifier.isStatic(it.modifiers) && it.type == int }
        // flagged (staged) APIs live in other type ids (0x01b7....): keep the type's usual id only
        def typeId = fields.collect { (it.getInt(null) >> 16) & 0xff }.countBy { it }.max { it.value }?.key
        fields.each { fld ->
            if ((t + '/' + fld.name) in have || ((fld.getInt(null) >> 16) & 0xff) != typeId) return
            def name = t == 'style' ? fld.name.replace('_', '.') : fld.name
            pub << "  <public type=\"$t\" name=\"$name\" id=\"0x${Integer.toHexString(fld.getInt(null))}\"/>\n"
            if (t == 'attr') defs << "  <attr name=\"$name\"${name == 'lStar' ? ' format="float"' : ''}/>\n"
            else if (t == 'id') defs << "  <item type=\"id\" name=\"$name\"/>\n"
            else if (t == 'style') defs << "  <style name=\"$name\"/>\n"
            else if (t == 'array') defs << "  <array name=\"$name\"/>\n"
            else defs << "  <$t name=\"$name\">${values[t]}</$t>\n"
        }
    }
    def extDir = new File(work, 'fwext'); new File(extDir, 'res/values').mkdirs()
    new File(extDir, 'res/values/public.xml').text = pub.append('</resources>\n').toString()
    new File(extDir, 'res/values/defs.xml').text = defs.append('</resources>\n').toString()
    new File(extDir, 'AndroidManifest.xml').text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
    run([aapt, 'package', '-f', '-x', '-M', new File(extDir, 'AndroidManifest.xml'), '-S', new File(extDir, 'res'), '-F', fwext], null)
}

lap('fwext')
// ---------- 4. manifest merge (application components only) and aapt ----------
def dbf = DocumentBuilderFactory.newInstance(); dbf.namespaceAware = true
def ANDROID = 'http://schemas.android.com/apk/res/android'
def appManifest = new File(project.basedir, prop('android.manifest', 'src/main/AndroidManifest.xml'))
def doc = dbf.newDocumentBuilder().parse(appManifest)
def appPackage = doc.documentElement.getAttribute('package')
def application = doc.getElementsByTagName('application').item(0)
if (prop('android.mergeManifests', 'true') == 'true') {
    def byName = [:]
    def kids = { node -> (0..<node.childNodes.length).collect { node.childNodes.item(it) }.findAll { it.nodeType == 1 } }
    kids(application).each { byName[it.tagName + '|' + it.getAttributeNS(ANDROID, 'name')] = it }
    aars.each { ga, dir ->
        def mf = new File(dir, 'AndroidManifest.xml')
        if (!mf.exists()) return
        def lib = dbf.newDocumentBuilder().parse(mf)
        def libApp = lib.getElementsByTagName('application').item(0)
        if (libApp == null) return
        kids(libApp).findAll { it.tagName in ['activity', 'activity-alias', 'service', 'receiver', 'provider', 'uses-library'] }.each { el ->
            def key = el.tagName + '|' + el.getAttributeNS(ANDROID, 'name')
            def mine = byName[key]
            if (mine == null) {
                def copy = doc.importNode(el, true)
                application.appendChild(copy); byName[key] = copy
            } else {   // same component in two libraries (androidx.startup's provider): merge its <meta-data>
                def names = kids(mine).collect { it.getAttributeNS(ANDROID, 'name') } as Set
                kids(el).findAll { !(it.getAttributeNS(ANDROID, 'name') in names) }.each { mine.appendChild(doc.importNode(it, true)) }
            }
        }
    }
}
def merged = new File(work, 'AndroidManifest.xml')
def tf = TransformerFactory.newInstance().newTransformer(); tf.setOutputProperty(OutputKeys.INDENT, 'yes')
def sw = new StringWriter(); tf.transform(new DOMSource(doc), new StreamResult(sw))
merged.text = sw.toString().replace('${applicationId}', appPackage)

// AAR resources are written for aapt2; make a copy (target/android/res) that aapt (v1) reads:
// <id name=x/> becomes <item type="id" name=x/>; <dimen>30%</dimen> becomes a fraction <item>;
// <macro>s (material 1.12) are removed and every @macro/name is replaced by the macro's text;
// in a <declare-styleable> a repeated <attr> is dropped and android:x attrs lose their format;
// an attr that an earlier library defines is only referred to by later ones; and every @+id/x
// of a library gets an <item type="id"> (aapt v1 rejects @id/x before the @+id/x in a file).
def resRoot = new File(work, 'res'), resKey = new File(resRoot, '.key')
def resOf = { File dir -> new File(resRoot, dir.parentFile.name + '/' + dir.name) }
def keyNow = 'fixes-v2\n' + aars.collect { it[1].path }.join('\n')   // bump fixes-vN when the fixes change
if (!(resKey.exists() && resKey.text == keyNow)) {
    resRoot.deleteDir()
    def macros = [:]
    def attrDefs = [:]   // attr name -> [definition, library]: the first library (highest priority) defines it,
                         // later ones only refer to it (aapt v1 rejects a second definition, even an equal one)
    def kids = { node -> (0..<node.childNodes.length).collect { node.childNodes.item(it) }.findAll { it.nodeType == 1 } }
    def attrDef = { el -> el.getAttribute('format') + '|' + kids(el).collect { it.tagName + ':' + it.getAttribute('name') + '=' + it.getAttribute('value') }.sort().join(',') }
    def isDef = { el -> el.hasAttribute('format') || kids(el).size() > 0 }
    def dropped = []
    aars.each { ga, dir ->
        def src = new File(dir, 'res'), dst = resOf(dir)
        if (!src.isDirectory()) return
        src.eachFileRecurse { f ->
            if (!f.isFile()) return
            def out = new File(dst, src.toPath().relativize(f.toPath()).toString()); out.parentFile.mkdirs()
            if (!(f.parentFile.name ==~ /values(-.*)?/) || !f.name.endsWith('.xml')) { out.bytes = f.bytes; return }
            def d = dbf.newDocumentBuilder().parse(f)
            def root = d.documentElement
            kids(root).each { el ->
                if (el.tagName == 'id') {
                    def item = d.createElement('item'); item.setAttribute('type', 'id'); item.setAttribute('name', el.getAttribute('name'))
                    root.replaceChild(item, el)
                } else if (el.tagName == 'dimen' && el.textContent.trim().endsWith('%')) {   // aapt2 allows fraction dimens
                    def item = d.createElement('item'); item.setAttribute('type', 'dimen'); item.setAttribute('format', 'fraction')
                    item.setAttribute('name', el.getAttribute('name')); item.textContent = el.textContent.trim()
                    root.replaceChild(item, el)
                } else if (el.tagName == 'macro') {
                    macros[el.getAttribute('name')] = el.textContent.trim(); root.removeChild(el)
                } else if (el.tagName in ['overlayable', 'staging-public-group', 'staging-public-group-final']) {
                    root.removeChild(el)
                } else if (el.tagName == 'attr' && isDef(el)) {
                    def n = el.getAttribute('name'), prev = attrDefs[n]
                    if (prev == null) attrDefs[n] = [attrDef(el), ga]
                    else { root.removeChild(el); if (prev[0] != attrDef(el)) dropped << "$n ($ga, kept ${prev[1]})" }
                } else if (el.tagName == 'declare-styleable') {
                    def seen = [] as Set
                    kids(el).findAll { it.tagName == 'attr' }.each { at ->
                        def n = at.getAttribute('name')
                        def strip = { at.removeAttribute('format'); (0..<at.childNodes.length).collect { at.childNodes.item(it) }.each { at.removeChild(it) } }
                        if (!seen.add(n)) el.removeChild(at)
                        else if (n.startsWith('android:')) strip()          // no redefinition of framework attrs
                        else if (isDef(at)) {
                            def prev = attrDefs[n]
                            if (prev == null) attrDefs[n] = [attrDef(at), ga]
                            else { strip(); if (prev[0] != attrDef(at)) dropped << "$n ($ga, kept ${prev[1]})" }
                        }
                    }
                }
            }
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(out))
        }
        // aapt (v1) wants an id declared before an @id/x reference in the same file: declare them all
        def ids = new TreeSet()
        dst.eachFileRecurse { f -> if (f.name.endsWith('.xml') && !(f.parentFile.name ==~ /values(-.*)?/)) (f.text =~ /@\+id\/([A-Za-z0-9_.]+)/).each { all, n -> ids << n } }
        if (ids) { new File(dst, 'values').mkdirs(); new File(dst, 'values/aapt1-ids.xml').text = '<resources>\n' + ids.collect { "  <item type=\"id\" name=\"$it\"/>\n" }.join('') + '</resources>\n' }
    }
    if (macros) resRoot.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml') || !f.text.contains('@macro/')) return
        def t = f.text
        for (int i = 0; i < 10 && t.contains('@macro/'); i++) t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros.containsKey(n) ? macros[n] : all }
        f.text = t
    }
    if (dropped) log.warn("android-build: attributes defined differently by two libraries, later definition dropped: " + dropped.unique().join(', '))
    resRoot.mkdirs(); resKey.text = keyNow
}
def resDirs = [new File(project.basedir, 'src/main/res')] + aars.collect { resOf(it[1]) }
resDirs = resDirs.findAll { it.isDirectory() && it.list().length > 0 }
def assets = new File(work, 'assets'); assets.deleteDir(); assets.mkdirs()   // app assets first, then the AARs'
([new File(project.basedir, 'src/main/assets')] + aars.collect { new File(it[1], 'assets') }).findAll { it.isDirectory() }.each { src ->
    src.eachFileRecurse { f ->
        def t = new File(assets, src.toPath().relativize(f.toPath()).toString())
        if (f.isFile() && !t.exists()) { t.parentFile.mkdirs(); t.bytes = f.bytes; t.setLastModified(f.lastModified()) }
    }
}
def rDir = new File(project.build.directory, 'generated-sources/r')
def apk = new File(work, 'resources.ap_')
def rTxt = new File(work, 'R.txt')
// aapt writes only the app's R: its --extra-packages would write every symbol into every
// library's R.java (270 MB for this set, 20 s); library R classes are made below from R.txt.
def cmd = [aapt, 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '-M', merged, '-I', frameworkRes, '-I', fwext, '-F', apk, '--output-text-symbols', work,
           '-m', '-J', new File(work, 'aapt-r'),
           '--min-sdk-version', prop('android.minSdk', '21'), '--target-sdk-version', prop('android.targetSdk', '35')]
resDirs.each { cmd += ['-S', it] }
if (assets.list().length > 0) cmd += ['-A', assets]
// skip aapt when nothing it reads has changed
def fp = new StringBuilder(cmd.join(' ')).append(merged.text).append(words('android.extraRPackages'))
(resDirs + [assets]).each { d -> d.eachFileRecurse { f -> if (f.isFile()) fp.append(f.path).append(f.length()).append(f.lastModified()) } }
def fingerprint = new File(work, 'aapt.fingerprint'), fpNow = fp.toString().md5()
if (!(fingerprint.exists() && fingerprint.text == fpNow && apk.exists() && rTxt.exists() && rDir.isDirectory())) {
    lap('res copies')
    new File(work, 'aapt-command.txt').text = cmd.join(' \\\n  ') + '\n'
    new File(work, 'aapt-r').mkdirs()
    run(cmd, new File(work, 'aapt.log'))
    // R classes from R.txt: the app's with constants, each library's (the symbols of its own
    // R.txt, values from the app's) with non-final fields, as the Android Gradle plugin does
    def values = [:]
    rTxt.eachLine { line -> def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/; if (m.find()) values[m.group(2) + ' ' + m.group(3)] = [m.group(1), m.group(4)] }
    def writeR = { String pkg, Collection keys, boolean constant ->
        def byType = new TreeMap<String, List>()
        keys.each { k -> if (values.containsKey(k)) byType.computeIfAbsent(k.split(' ')[0]) { [] } << k }
        def sb = new StringBuilder("package $pkg;\n\npublic final class R {\n    private R() {}\n")
        byType.each { type, ks ->
            sb << "    public static final class $type {\n        private $type() {}\n"
            ks.each { k -> def (jt, v) = values[k]; sb << "        public static ${constant ? 'final ' : ''}$jt ${k.split(' ')[1]} = ${jt == 'int[]' ? 'new int[] ' + v : v};\n" }
            sb << '    }\n'
        }
        def f = new File(rDir, pkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs(); f.text = sb.append('}\n').toString()
    }
    rDir.deleteDir(); rDir.mkdirs()
    writeR(appPackage, values.keySet(), true)
    // more app packages whose code says R (a decompiled app may use two): same constants
    words('android.extraRPackages').each { writeR(it, values.keySet(), true) }
    def libKeys = [:]
    aars.each { ga, dir ->
        def mf = new File(dir, 'AndroidManifest.xml'), rt = new File(dir, 'R.txt')
        if (!mf.exists()) return
        def pkg = dbf.newDocumentBuilder().parse(mf).documentElement.getAttribute('package')
        if (!pkg || pkg == appPackage) return
        def ks = libKeys.computeIfAbsent(pkg) { new LinkedHashSet() }
        if (rt.exists()) rt.eachLine { line -> def m = line =~ /^int(?:\[\])? (\w+) (\w+) /; if (m.find()) ks << m.group(1) + ' ' + m.group(2) }
        else if (new File(dir, 'res').isDirectory()) ks.addAll(values.keySet())
    }
    libKeys.each { pkg, ks -> if (ks) writeR(pkg, ks, false) }
    fingerprint.text = fpNow
    log.info("android-build: aapt linked ${resDirs.size()} res dirs; R classes for $appPackage and ${libKeys.count { it.value }} library packages")
}
project.addCompileSourceRoot(rDir.path)

lap('aapt')
// ---------- 5. Robolectric's build-system properties ----------
def tc = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
tc.parentFile.mkdirs()
tc.text = """android_merged_manifest=${merged.absolutePath}
android_resource_apk=${apk.absolutePath}
android_merged_assets=${assets.absolutePath}
android_custom_package=${appPackage}
"""
log.info("android-build: done in ${System.currentTimeMillis() - t0} ms")
