package un.asytar.mngTarRule.HTE;

/**
 * Marker of the taxation-rules editor's classes.
 */
public interface C_MngTar_HTE {
}
