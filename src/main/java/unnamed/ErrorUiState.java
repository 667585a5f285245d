/*
 * Immutable value holding an error message and a button text that the constructor always sets to
 * an empty string. Equality and hashing both depend on exactly these two fields.
 */
package unnamed;

public final class ErrorUiState {
    public final CharSequence buttonText;
    public final CharSequence message;

    public ErrorUiState(String message) {
        this.message = message;
        this.buttonText = "";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null message makes this throw NullPointerException, and hashCode does the same.
        return (obj instanceof ErrorUiState) && this.message.equals(((ErrorUiState) obj).message) && this.buttonText.equals(((ErrorUiState) obj).buttonText);
    }

    @Override
    public final int hashCode() {
        return (this.buttonText.hashCode() + this.message.hashCode() * 29791) * 961;
    }

    @Override
    public final String toString() {
        // Fields other than message and buttonText are printed as fixed literals.
        return "ErrorUiState(messageId=0, message=" + this.message + ", showButton=false, buttonTextId=0, buttonText=" + this.buttonText + ", requestFocus=false, buttonClick=null)";
    }
}
