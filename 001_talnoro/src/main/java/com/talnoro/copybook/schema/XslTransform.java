/*
 * Runs an XSLT stylesheet over an XML source and writes the output to the given result. A
 * transformer is built from the stylesheet, optionally told to indent its output and given named
 * parameters, and only then asked to transform, since output properties and parameters must be in
 * place before that call.
 */
package com.talnoro.copybook.schema;

import com.talnoro.utils.XSLTTransformer;
import com.talnoro.utils.xml.XMLUtils;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

final class XslTransform {

	
	static void transformXml(Source xmlSource, Source xslSource,
			String[][] parameters, Result result, int indentation)
			throws TransformerConfigurationException, FactoryConfigurationError,
			TransformerException {
		TransformerFactory transfactory = XMLUtils.newTransformerFactory();
		Transformer transformer = XSLTTransformer.getTransformer(transfactory, xslSource);

		// Zero or negative indentation keeps the transformer's default output settings.
		if (indentation > 0) {
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(
					OutputKeys.MEDIA_TYPE, "text/xml");
			
			// This is not a standard property.
			transformer.setOutputProperty(
					"{http://xml.apache.org/xslt}indent-amount",
					Integer.toString(indentation));
		} 
		
		if(parameters != null) {
			// Each row is read as name then value; only its first two entries are used.
			for (String[] parameter : parameters) {
				transformer.setParameter(parameter[0], parameter[1]);
			}
		}

		transformer.transform(xmlSource, result);
	}

	private XslTransform() {
		// Restricted class
	}
}
