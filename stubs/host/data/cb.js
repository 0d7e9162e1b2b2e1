/* Cross-banner script of the ad network stand-in. */
var cb = { version: 1 };
