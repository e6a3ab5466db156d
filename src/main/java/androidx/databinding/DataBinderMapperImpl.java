package androidx.databinding;

/**
 * The mapper that {@link DataBindingUtil} creates by this name, in the form the data-binding
 * compiler writes it: it hands every lookup to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.tordevio.app.DataBinderMapperImpl());
    }
}
