/*
 * Tests copybook resources opened from files in a project and the recognition of RIP/ROP layout
 * text. A fresh plug-in instance is registered before each test, and a project is opened on the
 * temporary folder. The open helper writes the text into a "sub" folder and builds the resource
 * through the plug-in's location recognition. A layout file becomes an inline resource holding
 * generated COBOL source, while a .cpy file becomes a file resource. The tests cover that split,
 * the schema built from the generated source, parser errors, default columns and recognition.
 */
package com.talnoro.copybook.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talnoro.a3.a3utils.contentrecognition.api.ContentRecognition;
import com.talnoro.a3.a3utils.contentrecognition.api.ContentRecognitionPlugin;
import com.talnoro.a3.plugins.A3PluginLoader;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.copybook.CopybookPlugin;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.preferences.PreferenceManager;
import com.talnoro.riprop.RIPROPParser;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Schema;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Copybook and RIP/ROP files opened as schema resources, and RIP/ROP recognition. */
public class CopybookResourceTest {

    /**
     * A record line opens level 01, group...end wraps level 10 fields in a level 05 group, and a
     * field after end returns to level 05. The expected pictures fit a width that counts one place
     * for the point and one for a sign: AMOUNT 8 = 4 + 2 + 1 + 1 gives S9(4)V9(2), and PRICE 6 = 3
     * + 2 + 1 gives 9(3)V9(2). The date field becomes 9(10) although its width is 8.
     */
    private static final String LAYOUT = "# order\nrecord ORDER-REC\ngroup ITEM\n  CODE picX width 6\n  AMOUNT signed pic9 width 8 decimal 2\n"
            + "  PRICE comp-3 pic9 width 6 decimal 2\n  QTY pic9 width 3\nend\nSHIPPED date dd.mm.yyyy width 8\n";

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    private Map<String, Object> m_extensions;
    private Project m_project;

    @Before
    public void load() throws Exception {
        // Registering a new plug-in instance each time keeps extension state from being shared
        // between tests.
        m_extensions = A3PluginLoader.register(new CopybookPlugin());
        m_project = Project.open(m_folder.getRoot());
    }

    private CopybookSchemaEditableResourceTemplate open(String name, String text) throws Exception {
        // TemporaryFolder.newFolder fails when the folder already exists, so open can be called
        // only once per test.
        File file = new File(m_folder.newFolder("sub"), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        EditableResourcePlugin plugin = (EditableResourcePlugin) m_extensions.get("copybook.resource");
        // The resource type is chosen from the file path by the plug-in's location recognition,
        // not by the caller.
        return (CopybookSchemaEditableResourceTemplate) plugin.getLocationRecognition().buildResource(m_project, file.getPath());
    }

    @Test
    public void ripFileOpensAsInlineCopybookWhoseSchemaBuilds() throws Exception {
        CopybookSchemaEditableResourceTemplate resource = open("order.RIP", LAYOUT);
        assertFalse(resource.isFile());
        // A layout resource takes the file name, extension included, as its namespace.
        assertEquals("order.RIP", resource.getNamespace());
        // The generated lines start with seven spaces, so the level numbers begin in column 8,
        // past the sequence and indicator columns.
        assertEquals("       01  ORDER-REC.\n           05  ITEM.\n               10  CODE PIC X(6).\n"
                + "               10  AMOUNT PIC S9(4)V9(2).\n               10  PRICE PIC 9(3)V9(2) COMP-3.\n"
                + "               10  QTY PIC 9(3).\n           05  SHIPPED PIC 9(10).\n", resource.getInlineSource());

        SimpleXMLConfig config = new SimpleXMLConfig();
        // The resource's source state goes into a config, which the source factory turns into a
        // schema source; refresh is given no warning sink.
        resource.saveSchemaSourceState(config);
        Schema schema = resource.getSchemaSourceFactory().create(config, null, null).refresh(null);
        List<AssocDef> record = schema.getRoots().get(0).getChildrenRO();
        List<AssocDef> item = record.get(0).getChildrenRO();
        assertEquals("AMOUNT", item.get(1).getName());
        // The schema normalises V9(2) to V99. The storage lengths are display S9(4)V99 = 6 bytes,
        // packed 9(3)V99 = 5 digits plus a sign nibble = 3 bytes, and display 9(10) = 10 bytes.
        assertTrue(item.get(1).getMetaType().startsWith("PIC:S9(4)V99^STL:6^"));
        assertEquals("computational-3", item.get(2).getTypeName());
        assertTrue(item.get(2).getMetaType().startsWith("PIC:9(3)V99^STL:3^"));
        assertTrue(record.get(1).getMetaType().startsWith("PIC:9(10)^STL:10^"));
    }

    @Test
    public void layoutErrors() throws Exception {
        RIPROPParser parser = new RIPROPParser();
        try {
            parser.parse(new ByteArrayInputStream("record R\nNAME text width 5\n".getBytes(StandardCharsets.UTF_8)));
            fail();
        } catch (RuntimeException e) {
            // "text" matches no field pattern, so the parser rejects the whole line and names it
            // in the message.
            assertTrue(e.getMessage(), e.getMessage().contains("No field pattern matches the line: NAME text width 5"));
        }
        // A bad file still gives an inline resource, with no source.
        assertEquals(null, open("bad.rop", "A picX wide 3\n").getInlineSource());
    }

    @Test
    public void cpyFileOpensAsFileResourceWithProjectPath() throws Exception {
        CopybookSchemaEditableResourceTemplate resource = open("book.cpy", "       01  R PIC X(3).\n");
        assertTrue(resource.isFile());
        // The description is the path relative to the project root, using a forward slash.
        assertEquals("sub/book.cpy", resource.getDisplayDescription());
        assertEquals(6, resource.getStartCol());
        assertEquals(72, resource.getEndCol());

        // The start-column preference is read when a resource is created. It is reset in finally
        // so the value 8 cannot reach other tests even if an assertion fails.
        PreferenceManager.getInstance().setValue(CopybookSchemaSource.COPYBOOK_START_COLUMN_PREF, "8");
        try {
            EditableResourcePlugin plugin = (EditableResourcePlugin) m_extensions.get("copybook.resource");
            CopybookSchemaEditableResourceTemplate created = (CopybookSchemaEditableResourceTemplate) plugin.createResource(m_project);
            assertEquals(8, created.getStartCol());
            created.setIsFile(false);
            // An inline resource with no source set describes itself as "Unknown".
            assertEquals("Unknown", created.getDisplayDescription());
        } finally {
            PreferenceManager.getInstance().setValue(CopybookSchemaSource.COPYBOOK_START_COLUMN_PREF, null);
        }
    }

    @Test
    public void recognitionAcceptsLayoutsOnly() {
        ContentRecognition recognition = ((ContentRecognitionPlugin) m_extensions.get("copybook.content.recognition")).getContentRecognition();
        // Only layout text with fields is recognised; COBOL source, plain text and a record line
        // with no fields are all refused.
        assertTrue(recognition.recognises(LAYOUT));
        assertFalse(recognition.recognises("       01  R PIC X(3).\n"));
        assertFalse(recognition.recognises("hello world"));
        assertFalse(recognition.recognises("record R\n"));
    }
}
