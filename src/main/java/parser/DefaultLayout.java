package parser;

/** The AltBeacon layout: type code 0xBEAC after the company id. */
public class DefaultLayout extends BeaconParser {
    public DefaultLayout() {
        withLayout("m:2-3=beac,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25");
    }
}
