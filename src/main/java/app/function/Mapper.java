package app.function;

public interface Mapper<I, O> {
	O apply(I data);
}
