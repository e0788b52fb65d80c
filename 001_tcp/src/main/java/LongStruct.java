/*
 * Javolution struct that holds a single signed 64-bit uid field.
 */
import javolution.io.Struct;

public final class LongStruct extends Struct{
	public final Signed64 uid= new Signed64();
}
