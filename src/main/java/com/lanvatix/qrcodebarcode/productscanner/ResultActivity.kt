/*
 * Shows which country a scanned product barcode was registered in, judged by its first three
 * characters. The launching intent must carry the scanned text as a "barcode" string extra.
 * onCreate first wires the share, more, rate and back controls. It then parses the embedded JSON
 * prefix table into barCodeArray with Gson, and only after that calls codeCheck, which reads that
 * array. codeCheck turns the prefix into a BarcodeInfo or null, and onCreate picks one of three
 * screen states from it: not found, country without a flag, or country with its flag image.
 */
package com.lanvatix.qrcodebarcode.productscanner

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson

/**
 * The lookup and all display work run once, inside onCreate, for the single barcode in the
 * launching intent. The parsed prefix table lives as long as the activity instance.
 */
class ResultActivity : AppCompatActivity() {
    /**
     * Filled from globalData in onCreate. Because it is lateinit, reading it before that parse,
     * for example by calling codeCheck earlier, throws UninitializedPropertyAccessException. Entry
     * order matters, because codeCheck returns the first entry that matches.
     */
    lateinit var barCodeArray: Array<BarcodeInfo>
    lateinit var ads: Ads
    lateinit var buttonScan: Button


    // GS1 prefix ranges (first three digits) mapped to the country and its flag resource
    private val globalData = "[\n" +
            "  {\n" +
            "    \"range\": \"001-019\",\n" +
            "    \"country\": \"USA\",\n" +
            "    \"flag\": \"us\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"020-029\",\n" +
            "    \"country\": \"Restricted code within region\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"030-039\",\n" +
            "    \"country\": \"USA\",\n" +
            "    \"flag\": \"us\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"040-049\",\n" +
            "    \"country\": \"Restricted code within company\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"050-139\",\n" +
            "    \"country\": \"USA\",\n" +
            "    \"flag\": \"us\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"200-299\",\n" +
            "    \"country\": \"Restricted code within region\\n\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"300-379\",\n" +
            "    \"country\": \"France\",\n" +
            "    \"flag\": \"fr\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"380\",\n" +
            "    \"country\": \"Bulgaria\",\n" +
            "    \"flag\": \"bg\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"383\",\n" +
            "    \"country\": \"Slovenija\",\n" +
            "    \"flag\": \"si\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"385\",\n" +
            "    \"country\": \"Croatia\",\n" +
            "    \"flag\": \"hr\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"387\",\n" +
            "    \"country\": \"Bosnia & Herzegovina\",\n" +
            "    \"flag\": \"ba\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"389\",\n" +
            "    \"country\": \"Montenegro\",\n" +
            "    \"flag\": \"me\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"390\",\n" +
            "    \"country\": \"Kosovo\",\n" +
            "    \"flag\": \"xk\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"400-440\",\n" +
            "    \"country\": \"Germany\",\n" +
            "    \"flag\": \"de\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"450-459\",\n" +
            "    \"country\": \"Japan\",\n" +
            "    \"flag\": \"jp\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"460-469\",\n" +
            "    \"country\": \"Russia\",\n" +
            "    \"flag\": \"ru\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"470\",\n" +
            "    \"country\": \"Kyrgyzstan\",\n" +
            "    \"flag\": \"kg\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"471\",\n" +
            "    \"country\": \"Taiwan\",\n" +
            "    \"flag\": \"tw\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"474\",\n" +
            "    \"country\": \"Estonia\",\n" +
            "    \"flag\": \"ee\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"475\",\n" +
            "    \"country\": \"Latvia\",\n" +
            "    \"flag\": \"lv\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"476\",\n" +
            "    \"country\": \"Azerbaijan\",\n" +
            "    \"flag\": \"az\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"477\",\n" +
            "    \"country\": \"Lithuania\",\n" +
            "    \"flag\": \"lt\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"478\",\n" +
            "    \"country\": \"Uzbekistan\",\n" +
            "    \"flag\": \"uz\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"479\",\n" +
            "    \"country\": \"Sri Lanka\",\n" +
            "    \"flag\": \"lk\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"480\",\n" +
            "    \"country\": \"Philippines\",\n" +
            "    \"flag\": \"ph\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"481\",\n" +
            "    \"country\": \"Belarus\",\n" +
            "    \"flag\": \"by\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"482\",\n" +
            "    \"country\": \"Ukraine\",\n" +
            "    \"flag\": \"ua\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"483\",\n" +
            "    \"country\": \"Turkmenistan\",\n" +
            "    \"flag\": \"tm\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"484\",\n" +
            "    \"country\": \"Moldova\",\n" +
            "    \"flag\": \"md\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"485\",\n" +
            "    \"country\": \"Armenia\",\n" +
            "    \"flag\": \"am\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"486\",\n" +
            "    \"country\": \"Georgia\",\n" +
            "    \"flag\": \"ge\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"487\",\n" +
            "    \"country\": \"Kazakstan\",\n" +
            "    \"flag\": \"kz\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"488\",\n" +
            "    \"country\": \"Tajikistan\",\n" +
            "    \"flag\": \"tj\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"489\",\n" +
            "    \"country\": \"Hong Kong\",\n" +
            "    \"flag\": \"hk\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"490-499\",\n" +
            "    \"country\": \"Japan\",\n" +
            "    \"flag\": \"jp\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"500-509\",\n" +
            "    \"country\": \"United Kingdom\",\n" +
            "    \"flag\": \"gb\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"520-521\",\n" +
            "    \"country\": \"Greece\",\n" +
            "    \"flag\": \"gr\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"528\",\n" +
            "    \"country\": \"Lebanon\",\n" +
            "    \"flag\": \"lb\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"529\",\n" +
            "    \"country\": \"Cyprus\",\n" +
            "    \"flag\": \"cy\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"530\",\n" +
            "    \"country\": \"Albania\",\n" +
            "    \"flag\": \"al\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"531\",\n" +
            "    \"country\": \"Macedonia\",\n" +
            "    \"flag\": \"mk\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"535\",\n" +
            "    \"country\": \"Malta\",\n" +
            "    \"flag\": \"mt\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"539\",\n" +
            "    \"country\": \"Ireland\",\n" +
            "    \"flag\": \"ie\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"540-549\",\n" +
            "    \"country\": \"Belgium & Luxembourg\",\n" +
            "    \"flag\": \"be\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"560\",\n" +
            "    \"country\": \"Portugal\",\n" +
            "    \"flag\": \"pt\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"569\",\n" +
            "    \"country\": \"Iceland\",\n" +
            "    \"flag\": \"is\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"570-579\",\n" +
            "    \"country\": \"Denmark\",\n" +
            "    \"flag\": \"dk\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"590\",\n" +
            "    \"country\": \"Poland\",\n" +
            "    \"flag\": \"pl\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"594\",\n" +
            "    \"country\": \"Romania\",\n" +
            "    \"flag\": \"ro\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"599\",\n" +
            "    \"country\": \"Hungary\",\n" +
            "    \"flag\": \"hu\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"600-601\",\n" +
            "    \"country\": \"South Africa\",\n" +
            "    \"flag\": \"za\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"603\",\n" +
            "    \"country\": \"Ghana\",\n" +
            "    \"flag\": \"gh\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"604\",\n" +
            "    \"country\": \"Senegal\",\n" +
            "    \"flag\": \"sn\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"608\",\n" +
            "    \"country\": \"Bahrain\",\n" +
            "    \"flag\": \"bh\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"609\",\n" +
            "    \"country\": \"Mauritius\",\n" +
            "    \"flag\": \"mu\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"611\",\n" +
            "    \"country\": \"Marocco\",\n" +
            "    \"flag\": \"ma\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"613\",\n" +
            "    \"country\": \"Algeria\",\n" +
            "    \"flag\": \"dz\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"615\",\n" +
            "    \"country\": \"Nigeria\",\n" +
            "    \"flag\": \"ng\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"616\",\n" +
            "    \"country\": \"Kenya\",\n" +
            "    \"flag\": \"ke\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"617\",\n" +
            "    \"country\": \"Cameroon\",\n" +
            "    \"flag\": \"cm\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"618\",\n" +
            "    \"country\": \"Côte d’Ivoire\",\n" +
            "    \"flag\": \"ci\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"619\",\n" +
            "    \"country\": \"Tunisia\",\n" +
            "    \"flag\": \"tn\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"620\",\n" +
            "    \"country\": \"Tanzania\",\n" +
            "    \"flag\": \"tz\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"621\",\n" +
            "    \"country\": \"Syria\",\n" +
            "    \"flag\": \"sy\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"622\",\n" +
            "    \"country\": \"Egypt\",\n" +
            "    \"flag\": \"eg\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"623\",\n" +
            "    \"country\": \"Brunei\",\n" +
            "    \"flag\": \"bn\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"624\",\n" +
            "    \"country\": \"Libya\",\n" +
            "    \"flag\": \"ly\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"625\",\n" +
            "    \"country\": \"Jordan\",\n" +
            "    \"flag\": \"jo\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"626\",\n" +
            "    \"country\": \"Iran\",\n" +
            "    \"flag\": \"ir\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"627\",\n" +
            "    \"country\": \"Kuwait\",\n" +
            "    \"flag\": \"kw\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"628\",\n" +
            "    \"country\": \"Saudi-Arabia\",\n" +
            "    \"flag\": \"sa\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"629\",\n" +
            "    \"country\": \"United Arab Emirates\",\n" +
            "    \"flag\": \"ae\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"640-649\",\n" +
            "    \"country\": \"Finland\",\n" +
            "    \"flag\": \"fi\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"690-699\",\n" +
            "    \"country\": \"China\",\n" +
            "    \"flag\": \"cn\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"700-709\",\n" +
            "    \"country\": \"Norway\",\n" +
            "    \"flag\": \"no\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"729\",\n" +
            "    \"country\": \"Israel\",\n" +
            "    \"flag\": \"il\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"730-739\",\n" +
            "    \"country\": \"Sweden\",\n" +
            "    \"flag\": \"se\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"740\",\n" +
            "    \"country\": \"Guatemala\",\n" +
            "    \"flag\": \"gt\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"741\",\n" +
            "    \"country\": \"El Salvador\",\n" +
            "    \"flag\": \"sv\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"742\",\n" +
            "    \"country\": \"Honduras\",\n" +
            "    \"flag\": \"hn\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"743\",\n" +
            "    \"country\": \"Nicaragua\",\n" +
            "    \"flag\": \"ni\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"744\",\n" +
            "    \"country\": \"Costa Rica\",\n" +
            "    \"flag\": \"cr\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"745\",\n" +
            "    \"country\": \"Panama\",\n" +
            "    \"flag\": \"pa\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"746\",\n" +
            "    \"country\": \"Republica Dominicana\",\n" +
            "    \"flag\": \"dos\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"750\",\n" +
            "    \"country\": \"Mexico\",\n" +
            "    \"flag\": \"mx\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"754-755\",\n" +
            "    \"country\": \"Canada\",\n" +
            "    \"flag\": \"ca\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"759\",\n" +
            "    \"country\": \"Venezuela\",\n" +
            "    \"flag\": \"ve\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"760-769\",\n" +
            "    \"country\": \"Switzerland & Liechtenstein\",\n" +
            "    \"flag\": \"ch\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"770-771\",\n" +
            "    \"country\": \"Colombia\",\n" +
            "    \"flag\": \"co\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"773\",\n" +
            "    \"country\": \"Uruguay\",\n" +
            "    \"flag\": \"uy\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"775\",\n" +
            "    \"country\": \"Peru\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"777\",\n" +
            "    \"country\": \"Bolivia\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"778-779\",\n" +
            "    \"country\": \"Argentina\",\n" +
            "    \"flag\": \"ar\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"780\",\n" +
            "    \"country\": \"Chile\",\n" +
            "    \"flag\": \"cl\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"784\",\n" +
            "    \"country\": \"Paraguay\",\n" +
            "    \"flag\": \"py\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"786\",\n" +
            "    \"country\": \"Ecuador\",\n" +
            "    \"flag\": \"ec\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"789-790\",\n" +
            "    \"country\": \"Brazil\",\n" +
            "    \"flag\": \"br\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"800-839\",\n" +
            "    \"country\": \"Italy\",\n" +
            "    \"flag\": \"it\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"840-849\",\n" +
            "    \"country\": \"Spain\",\n" +
            "    \"flag\": \"es\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"850\",\n" +
            "    \"country\": \"Cuba\",\n" +
            "    \"flag\": \"cu\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"858\",\n" +
            "    \"country\": \"Slovakia\",\n" +
            "    \"flag\": \"sk\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"859\",\n" +
            "    \"country\": \"Czech Republic\",\n" +
            "    \"flag\": \"cz\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"860\",\n" +
            "    \"country\": \"Serbia\",\n" +
            "    \"flag\": \"rs\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"865\",\n" +
            "    \"country\": \"Mongolia\",\n" +
            "    \"flag\": \"mn\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"867\",\n" +
            "    \"country\": \"North Korea\",\n" +
            "    \"flag\": \"kp\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"868-869\",\n" +
            "    \"country\": \"Turkey\",\n" +
            "    \"flag\": \"tr\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"870-879\",\n" +
            "    \"country\": \"Netherlands\",\n" +
            "    \"flag\": \"nl\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"880\",\n" +
            "    \"country\": \"South Korea\",\n" +
            "    \"flag\": \"kr\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"885\",\n" +
            "    \"country\": \"Thailand\",\n" +
            "    \"flag\": \"th\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"883\",\n" +
            "    \"country\": \"Myanmar\",\n" +
            "    \"flag\": \"mm\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"884\",\n" +
            "    \"country\": \"Cambodia\",\n" +
            "    \"flag\": \"kh\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"888\",\n" +
            "    \"country\": \"Singapore\",\n" +
            "    \"flag\": \"sg\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"890\",\n" +
            "    \"country\": \"India\",\n" +
            "    \"flag\": \"in\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"893\",\n" +
            "    \"country\": \"Vietnam\",\n" +
            "    \"flag\": \"vn\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"896\",\n" +
            "    \"country\": \"Pakistan\",\n" +
            "    \"flag\": \"pk\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"899\",\n" +
            "    \"country\": \"Indonesia\",\n" +
            "    \"flag\": \"id\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"900-919\",\n" +
            "    \"country\": \"Austria\",\n" +
            "    \"flag\": \"at\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"930-939\",\n" +
            "    \"country\": \"Australia\",\n" +
            "    \"flag\": \"au\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"940-949\",\n" +
            "    \"country\": \"New Zealand\",\n" +
            "    \"flag\": \"nz\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"955\",\n" +
            "    \"country\": \"Malaysia\",\n" +
            "    \"flag\": \"my\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"range\": \"958\",\n" +
            "    \"country\": \"Macau\",\n" +
            "    \"flag\": \"mo\"\n" +
            "  }\n" +
            "]"

    /**
     * Opens url in whichever app handles it, such as a browser or a store app.
     */
    fun gotoURL(url: String) {
        // Uri.parse does not validate the text, so a malformed string is only noticed when the
        // system tries to find an app for it.
        val uri = Uri.parse(url)
        // ACTION_VIEW lets the system choose the handling app. If no installed app can handle the
        // URI, startActivity throws ActivityNotFoundException to the caller, which in this class
        // is always a click listener.
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * Setup happens in one fixed order: listeners, then the prefix table, then the lookup for the
     * intent's barcode and the matching view state. Nothing is read from savedInstanceState, so a
     * recreated activity repeats the same lookup from the same intent extra.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before every findViewById below. Otherwise those lookups find no views,
        // and the non-null declarations fail.
        setContentView(R.layout.activity_result)

        // Share sends a plain-text invitation with the app's name and a store link. The link is
        // built from packageName, so it follows whatever application id the build uses.
        findViewById<TextView>(R.id.share).setOnClickListener {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"

                putExtra(
                    Intent.EXTRA_TEXT,
                    "Check out this application\nTo find product from which country.\n\"" + getString(
                        R.string.app_name
                    ) + "\" - https://play.google.com/store/apps/details?id=" + packageName
                )


            }
            // createChooser makes the picker appear every time instead of reusing a default app,
            // and gives it the title shown.
            startActivity(Intent.createChooser(sendIntent, "Share using"))
        }

        // Opens the publisher's store listing through gotoURL, which starts an ACTION_VIEW intent
        // for it.
        findViewById<TextView>(R.id.more).setOnClickListener {
            gotoURL("https://play.google.com/store/apps/developer?id=Sample+Apps+Studio&hl=en_US")
        }


        // Opens this app's own store page, with the address again derived from packageName so it
        // matches the installed build.
        findViewById<TextView>(R.id.rate).setOnClickListener {
            gotoURL("https://play.google.com/store/apps/details?id=" + packageName)
        }

        // The toolbar image acts as a back button and goes through the normal back handling, so
        // the result screen closes as it would on the system back key.
        findViewById<ImageView>(R.id.toolbar_image).setOnClickListener {

            onBackPressed()
        }


        // Parsed again on every onCreate. Gson fills each BarcodeInfo from the JSON keys range,
        // country and flag. Objects with no flag key, such as prefixes 775 and 777 and the
        // restricted ranges, come back with flag null, and that null is what sends them to the
        // flag-less branch below. This assignment must stay ahead of the codeCheck call.
        this.barCodeArray = Gson().fromJson(
            globalData,
            Array<BarcodeInfo>::class.java
        )


        buttonScan = findViewById(R.id.buttonScan)
        // The scan button leads to a new scan instead of showing more of this result.
        buttonScan.setOnClickListener {

            startActivity(Intent(this, BarcodeScanActivity::class.java))
            // Finishing right after starting the scanner takes this result off the back stack, so
            // back navigation from the scanner skips it.
            finish()
        }

        // The key must match the one the launching activity uses. The value is the raw scanned
        // text, and codeCheck does not assume it is all digits.
        val barcode = intent.getStringExtra("barcode")
        // The !! throws NullPointerException when the launching intent has no "barcode" extra, and
        // it does so before anything is logged. Past this line barcode is smart-cast to a
        // non-null String.
        Log.e("CUSTOM---->", "__" + barcode!!)

        // check is null when no entry matched. Otherwise, whether its flag is null picks which of
        // the two display branches runs.
        val check = codeCheck(barcode)
        // These views are looked up once here and shared by all three display states below.
        val imageStatus: ImageView = findViewById(R.id.imageStatus)
        val textTitle: TextView = findViewById(R.id.textTitle)
        val textResult: TextView = findViewById(R.id.textResult)
        val textSubTitle: TextView = findViewById(R.id.textSubTitle)
        val notfound: LottieAnimationView = findViewById(R.id.notfound)
        val wrong: TextView = findViewById(R.id.wrong)
        // Not-found state: the toast and the wrong-code view report the failure.
        if (check == null) {
            Toast.makeText(this, "Wrong Barcode!", Toast.LENGTH_LONG).show()
            // GONE takes the three result texts out of the layout entirely. imageStatus is not
            // touched in this branch and keeps its layout state.
            textResult.visibility = View.GONE
            textTitle.visibility = View.GONE
            textSubTitle.visibility = View.GONE
            notfound.visibility = View.VISIBLE
            wrong.visibility = View.VISIBLE
            val toolbarTitle: TextView = findViewById(R.id.toolbar_title)
            // The toolbar title changes only here and in the flagged branch. The flag-less branch
            // keeps the layout's title.
            toolbarTitle.text = "Oops !"


        } else {
            // Entries with no flag, for example prefix 775, only put the country name in the
            // subtitle. Title, image, toolbar and the not-found views keep whatever state the
            // layout gave them.
            if (check.flag == null) {
                // The subtitle is the only view that names the country for flag-less entries,
                // because no image can be shown.
                textSubTitle.text = check.country
            } else {


                // Looks the flag code up by name among this package's mipmap resources, so the
                // entry "de" needs a mipmap named de. getIdentifier returns 0 when no resource has
                // that name. The restricted all-zero entry built in codeCheck also has a non-null
                // flag, so it takes this branch too.
                imageStatus.setImageResource(
                    resources.getIdentifier(
                        check.flag, "mipmap",
                        packageName
                    )
                )
                val toolbarTitle: TextView = findViewById(R.id.toolbar_title)
                // Example: a barcode starting with 400 matches the 400-440 entry, so the toolbar
                // reads "Made in Germany" and the title below reads "Germany".
                toolbarTitle.text = "Made in " + check.country


                textTitle.text = check.country

                // Sets the found state directly: the animation and the wrong-code text are hidden
                // and the flag image is shown, whatever the layout started with.
                notfound.visibility = View.GONE
                imageStatus.visibility = View.VISIBLE
                wrong.visibility = View.GONE


                // The subtitle stays visible only for India, matched in either of two spellings.
                // The table spells it "India", reached by prefix 890. For every other flagged
                // country the subtitle becomes INVISIBLE, which unlike GONE keeps its space in the
                // layout.
                if (check.country != "India" && check.country != "india") {
                    textSubTitle.visibility = View.INVISIBLE
                }

            }
        }


    }

    /**
     * Returns the entry for the first three characters of barcode. It returns null when the code
     * is too short, has a rejected zero prefix, or falls in no listed range.
     */
    fun codeCheck(barcode: String): BarcodeInfo? {
        // Fewer than three characters cannot form a prefix, and the substring call below would
        // throw StringIndexOutOfBoundsException. So this check must stay first.
        if (barcode.length < 3) {
            return null
        }
        val code3 = barcode.substring(0, 3)
        // value is null when the three characters are not an integer, for example "ABC". Then no
        // ranged entry can match, and the exact-match entries are all digits, so the lookup ends
        // in null.
        val value: Int? = code3.toIntOrNull()

        // A 000 prefix is split by how many leading zeros the code has, testing the longest run
        // first. Seven or more zeros give the restricted company entry, exactly five or six give
        // null, and three or four give USA. The order matters because a code with seven zeros also
        // starts with five and with three. Example: 0000012345670 has five zeros then a 1, so it
        // returns null. For a code beginning 000, one of these branches always returns before the
        // loop.
        if (value == 0) {
            if (barcode.startsWith("0000000")) {
                // Built here rather than taken from the table, which has no 000 entry. Its flag is
                // non-null, so onCreate treats it as a flagged result.
                return BarcodeInfo("000", "Restricted code within company", "")
            } else if (barcode.startsWith("00000")) {
                return null
            } else if (barcode.startsWith("000")) {
                // Three or four leading zeros are reported as USA, with the same flag code the
                // table gives its USA ranges.
                return BarcodeInfo("000", "USA", "us")
            }
        }




        // Scans the table in order and returns the first match, so if two ranges ever overlapped
        // the earlier entry would win. Ranged entries compare the numeric value, while single
        // entries compare the three-character text.
        for (entry in barCodeArray) {
            // split always yields at least one element, so an entry without a dash always takes
            // the size == 1 branch.
            val parts = entry.range.split("-")
            if (parts.size > 1) {
                // Every bound in globalData is plain digits, so toInt succeeds. An entry with a
                // non-numeric bound would throw NumberFormatException on every lookup that reaches
                // it.
                val from = parts[0].toInt()
                val to = parts[1].toInt()
                // Both bounds are inclusive. Example: 4006381333931 gives code3 400 and value 400,
                // which misses every earlier entry and matches 400-440 (Germany). 0123456789012
                // gives code3 012 and value 12, which falls in 001-019 (USA).
                if (value != null && value >= from && value <= to) {
                    return entry
                }
            } else if (parts.size == 1) {
                // This is an exact text comparison, so code3 "383" matches only the entry "383".
                // Table order cannot change the result for single prefixes, so entries such as 885
                // listed before 883 still resolve correctly.
                if (code3 == parts[0]) {
                    return entry
                }
            }
        }
        // Reached for prefixes that no entry covers, such as 150 or 520-adjacent gaps like 525,
        // and for non-numeric prefixes. onCreate then shows the not-found state.
        return null
    }
}
