package bravoro.sbrc.miniservices;

/**
 * Version of the embedded service, published with the screen metadata.
 */
final class ServiceVersion {
    static final short MAJOR = 1;
    static final short MINOR = 0;

    private ServiceVersion() {
    }
}
