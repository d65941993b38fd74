/*
 * Prepares the XML request payload. loadInputXML reads the input.xml asset into a static byte
 * array that every caller shares, and getInputXMLBytes and setInputXMLBytes read and replace that
 * array. updateInputXmlBytes returns a reserialized copy of the XML it is given, with a fresh
 * random requestId. getErrorMap maps numeric result codes to the values 0, 1 or 2. All access goes
 * through the single INSTANCE created in the static block.
 */
package com.cyletec.drivinglicence.utils;

import android.content.Context;
import android.util.ArrayMap;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import kotlin.io.ByteStreamsKt;
import timber.log.Timber;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

@GeneratedJacocoIgnore
public final class PxlHelper {
    private static final String INPUT_METADATA_NODE = "metadata";
    private static final String INPUT_REQUEST_ID_NODE_ITEM = "requestId";
    public static final PxlHelper INSTANCE;
    /**
     * Static, so its content is shared across the process; updateInputXmlBytes never writes its
     * result back here.
     */
    private static byte[] inputXMLBytes;

    private PxlHelper() {
    }

    /**
     * Builds a new map on each call. For example, code 203 maps to 1, code 200 maps to 2 and code
     * 0 maps to 0, while get returns null for any code that is not listed, such as 101.
     */
    public final ArrayMap<Integer, Integer> getErrorMap() {
        ArrayMap<Integer, Integer> errorMap = new ArrayMap<>();
        errorMap.put(0, 0);
        errorMap.put(1, 2);
        errorMap.put(2, 2);
        errorMap.put(3, 2);
        errorMap.put(4, 2);
        errorMap.put(5, 2);
        errorMap.put(6, 2);
        errorMap.put(7, 2);
        errorMap.put(100, 2);
        errorMap.put(102, 2);
        errorMap.put(103, 2);
        errorMap.put(200, 2);
        errorMap.put(201, 2);
        errorMap.put(203, 1);
        errorMap.put(204, 2);
        errorMap.put(205, 2);
        errorMap.put(208, 1);
        errorMap.put(209, 2);
        errorMap.put(210, 2);
        errorMap.put(211, 1);
        errorMap.put(212, 1);
        errorMap.put(213, 1);
        errorMap.put(214, 1);
        errorMap.put(215, 1);
        errorMap.put(216, 1);
        errorMap.put(217, 1);
        errorMap.put(218, 1);
        errorMap.put(219, 1);
        errorMap.put(220, 1);
        errorMap.put(221, 1);
        errorMap.put(300, 2);
        errorMap.put(301, 2);
        errorMap.put(400, 2);
        errorMap.put(500, 1);
        errorMap.put(502, 1);
        errorMap.put(503, 1);
        errorMap.put(504, 1);
        errorMap.put(505, 1);
        errorMap.put(506, 1);
        errorMap.put(600, 2);
        errorMap.put(700, 2);
        errorMap.put(701, 2);
        errorMap.put(666, 2);
        return errorMap;
    }

    public final byte[] getInputXMLBytes() {
        return inputXMLBytes;
    }

    /**
     * If reading fails, the exception is logged and inputXMLBytes keeps its previous value, which
     * is the empty array if nothing was loaded before.
     */
    public final void loadInputXML(Context context) {
        IOException e;
        try {
            InputStream inputStream = context.getAssets().open("input.xml");
            inputXMLBytes = ByteStreamsKt.readBytes(inputStream);
            inputStream.close();
            return;
        } catch (FileNotFoundException fileNotFound) {
            e = fileNotFound;
        } catch (IOException ioError) {
            e = ioError;
        }
        Timber.e(e);
    }

    /**
     * Returns a newly serialized document and leaves both the input array and the static field
     * untouched.
     */
    public final byte[] updateInputXmlBytes(byte[] xmlBytes) {
        int getRandomId;
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // When the document is parsed, entity references stay as reference nodes instead of being
        // replaced by their text.
        documentBuilderFactory.setExpandEntityReferences(false);
        try {
            DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
            Document document = db.parse(new ByteArrayInputStream(xmlBytes));

            Element yourElement = document.getDocumentElement();

            // Only the first metadata element is used. If there is none, item(0) is null and the
            // resulting NullPointerException is not one of the caught types, so it reaches the
            // caller.
            Node metaDataElement = yourElement.getElementsByTagName(INPUT_METADATA_NODE).item(0);


            // nine-digit random request id
            getRandomId = new Random().nextInt(899999999) + 100000000;
            // Every direct child named requestId gets the same id, from 100000000 to 999999998,
            // because nextInt(899999999) returns 0 to 899999998; deeper descendants are not
            // visited.
            int nodeCount = metaDataElement.getChildNodes().getLength();
            for (int index = 0; index < nodeCount; index++) {
                    Node item = metaDataElement.getChildNodes().item(index);
                    if (INPUT_REQUEST_ID_NODE_ITEM.equals(item.getNodeName()))
                        item.setTextContent(String.valueOf(getRandomId));
            }


            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            // A default Transformer applied to the root element copies the whole tree into the
            // output stream.
            DOMSource source = new DOMSource(yourElement);
            StreamResult result = new StreamResult(byteArrayOutputStream);
            transformer.transform(source, result);
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            Timber.e(e, "Modify xml byte array exception");
        } catch (ParserConfigurationException e) {
            Timber.e(e, "Modify xml byte array exception");
        } catch (SAXException e) {
            Timber.e(e, "Modify xml byte array exception");
        } catch (TransformerException e) {
            Timber.e(e, "Modify xml byte array exception");
        }
        // Reached only after a caught parse or transform error, so the caller gets the original
        // bytes back with the old requestId.
        return xmlBytes;
    }

    public final void setInputXMLBytes(byte[] inputXMLBytes) {
        PxlHelper.inputXMLBytes = inputXMLBytes;
    }

    static {
        PxlHelper helper = new PxlHelper();
        INSTANCE = helper;
        // Starts as an empty array, so getInputXMLBytes returns no null before loadInputXML or
        // setInputXMLBytes runs.
        inputXMLBytes = new byte[0];
    }
}
