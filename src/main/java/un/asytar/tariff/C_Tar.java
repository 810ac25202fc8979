package un.asytar.tariff;

/**
 * Marker of the tariff module's classes.
 */
public interface C_Tar {
}
