package com.lanvatix.qrcodebarcode.productscanner

/**
 * Stand-in for the ad service, which is not rebuilt here. ResultActivity only declares a field of
 * this type and calls none of its members, so it stays empty.
 */
class Ads
