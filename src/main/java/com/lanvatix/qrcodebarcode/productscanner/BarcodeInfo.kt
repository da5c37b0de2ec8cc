package com.lanvatix.qrcodebarcode.productscanner

/**
 * One entry of ResultActivity's globalData: a GS1 prefix range ("400-440" or a single "890"), the
 * country it was issued for, and the name of its flag's mipmap, or null where the entry has none.
 */
data class BarcodeInfo(val range: String, val country: String, val flag: String?)
