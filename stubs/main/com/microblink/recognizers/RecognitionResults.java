// Stand-in for the Microblink scanning SDK (not served; a licensed native recognizer): the results of
// one scan, as the barcode handler names them. No recognizer runs, so a result holds nothing.
package com.microblink.recognizers;

public class RecognitionResults {
}
