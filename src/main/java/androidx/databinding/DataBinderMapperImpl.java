package androidx.databinding;

/**
 * The application's mapper: DataBindingUtil asks it, and it asks the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.evtevex.mymedela.live.DataBinderMapperImpl());
  }
}
