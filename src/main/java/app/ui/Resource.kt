package app.ui

/**
 * Resource
 *
 * Status class that can hold resource data with different status callbacks i.e Loading, Success and  Error
 *
 */
class Resource<T> private constructor(val status: Status, val data: T?, val error: Throwable?) {

  /**
   * The factories fix which fields are set: only SUCCESS carries data, and only ERROR carries an
   * error.
   */
  companion object {

    fun <T> loading(): Resource<T> {
      return Resource(Status.LOADING, null, null)
    }

    fun <T> success(data: T): Resource<T> {
      return Resource(Status.SUCCESS, data, null)
    }

    /**
     * The error itself may be null.
     */
    fun <T> error(error: Throwable?): Resource<T> {
      return Resource(Status.ERROR, null, error)
    }

    fun <T> noData(): Resource<T> {
      return Resource(Status.NO_DATA, null, null)
    }
  }

  /**
   * Status class
   * Possible states of Resource
   */
  enum class Status {
    LOADING,
    SUCCESS,
    ERROR,
    NO_DATA
  }

}
