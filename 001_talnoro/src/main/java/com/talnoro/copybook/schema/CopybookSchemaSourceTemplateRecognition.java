package com.talnoro.copybook.schema;

import com.talnoro.a3.a3utils.files.TaggedFilePathUtils;
import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.ghTester.schema.SchemaSourceDefinitionLocationRecognition;
import com.talnoro.riprop.RIPROPParser;
import com.talnoro.schema.factory.swing.SchemaSourcePanel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A SchemaSourceDefinitionLocationRecognition that establishes how a copybook file or
 * it's rip/rop form should be opened when the file is encountered.
 */
@SuppressWarnings("nls")
public class CopybookSchemaSourceTemplateRecognition extends
                SchemaSourceDefinitionLocationRecognition {
    
    /**
     * Recognises files with the copybook file extensions.
     */
    public CopybookSchemaSourceTemplateRecognition() {
        // Files are recognised by the copybook file extensions alone.
        super(null, CopybookSchemaSource.COPYBOOK_FILE_EXTENSIONS);

    }
    
    /**
     * From the passed in file location, works out whether it's a standard copybook or a
     * rip/rop file and then assigns the copybook content to the schema source.
     */  
    @Override
    public EditableResource buildResource(Project project, String defnLocationString) {
        CopybookSchemaEditableResourceTemplate ert = 
            new CopybookSchemaEditableResourceTemplate(project, new CopybookSchemaSourceTemplate());

        // Compared in lower case, so ".RIP" and ".Rop" match too; these files hold the copybook
        // inline rather than as a file reference.
        if (defnLocationString.toLowerCase().endsWith(".rip") || 
                        defnLocationString.toLowerCase().endsWith(".rop")) {
            ert.setIsFile(false);
            String namespace = defnLocationString;
            // The namespace is the bare file name: "dir/x.rip" gives "x.rip" where the separator
            // is '/'.
            if (namespace.indexOf(File.separatorChar) != -1) {
                namespace = namespace.substring(namespace.lastIndexOf(File.separatorChar) + 1);
            }
            ert.setNamespace(namespace);
            InputStream in = null;
            try {
                RIPROPParser ripropParser = new RIPROPParser();
                in = new FileInputStream(new File(defnLocationString));
                ripropParser.parse(in);
                ert.setInlineSource(ripropParser.getCopybookDefinition());
            } catch (Exception ex) {
                Logger.getLogger(CopybookSchemaSourceTemplateRecognition.class.getName()).log(
                                Level.WARNING, null, ex);
            } finally {
                // Close errors are ignored so they cannot replace the result.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            }
        } else {
            ert.setIsFile(true);

            // Convert it into the relative path
            Config config = new SimpleXMLConfig();
            // The current state is saved, the project-relative location is applied to that config,
            // and the result is restored into the resource.
            ert.saveSchemaSourceState(config);

            config = SchemaSourcePanel.createSchemaSourceConfig(
                            TaggedFilePathUtils.asProjectPath(defnLocationString), config);
            ert.restoreSchemaSourceState(config);
        }
        return ert;
    }

}
