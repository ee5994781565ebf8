package com.vellerel.sgd.documento;

import com.vellerel.sgd.InicioAction;

import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.springframework.stereotype.Service;

/**
 * Every method below commits, then closes both the entity manager and the factory before
 * returning. The same instance therefore cannot serve a second call.
 */
@Service  // Marca esta clase como un servicio en Spring, indicando que proporciona lógica de negocio.
public class DocumentoManager {
	// Interface responsible for the configuration of a factory of application-managed
	// entity manager
	private EntityManagerFactory emf;

	// Interface entity manager : it can access data source
	private EntityManager entityMgr;

	// Propiedades para la conexión con el gestor de la base de datos.
	private Properties info = new Properties();

	/**
	 * Loads repositorio.properties from InicioAction's package, and its "basedatos" key names the
	 * persistence unit. A read error is only printed, which leaves getProperty returning null.
	 */
	public DocumentoManager() {
	    try (java.io.InputStream propiedades = InicioAction.class.getResourceAsStream("repositorio.properties")) {
		info.load(propiedades);
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	    // createEntityManagerFactory("nombre obtenido del fichero persistence.xml").
	    // It retrieves the connection with the data base specified in the file
	    emf = Persistence.createEntityManagerFactory(info.getProperty("basedatos"));

	    // The connection retrieved to other object
	    entityMgr = emf.createEntityManager();
	} // end DocumentoManager()

	/**
	 * Returns null when no document has that id.
	 */
	public Documento getDocumento(int docIdentificador) {
		// Iniciar transaccion
		try {
			entityMgr.getTransaction().begin();
			Documento documento = entityMgr.find(Documento.class, docIdentificador);
			// Cerrar transaccion
			entityMgr.getTransaction().commit();
			return documento;
		} finally {
			if (entityMgr.getTransaction().isActive())
				entityMgr.getTransaction().rollback();
			entityMgr.close();
			emf.close();
		}
	} // end getDocumento

	/**
	 * An unknown folder id returns an empty list, not null.
	 */
	public List<Documento> listaDocumentos(int selectCarpeta) {
		// Starts a transaction
		try {
			entityMgr.getTransaction().begin();

			// Calls the persistence engine to retrieves a list with all the items of the folder
			List<Documento> documentos = entityMgr
					.createQuery("from Documento where docCarpetaId = " + selectCarpeta, Documento.class).getResultList();

			/*
			 * Calls the persistence engine to write the data in the data base. This is the
			 * equivalent to COMMIT
			 */
			entityMgr.getTransaction().commit();
			return documentos;
		} finally {
			if (entityMgr.getTransaction().isActive())
				entityMgr.getTransaction().rollback();
			entityMgr.close();
			emf.close();
		}
	} // end listaDocumentos

	/**
	 * Folder, type and text filters are combined with "and". The text is wrapped as "%texto%", so
	 * "acta" matches a name or description containing it, while an empty text keeps only the
	 * folder and type filters for rows with a non-null name or description.
	 */
	public List<Documento> listaDocumentos(int selectCarpeta, int tipo, String texto) {
		// Empezar la transaccion
		try {
			entityMgr.getTransaction().begin();
			// Objeto con lista de documentos filtrada por Carpeta, Tipo y Texto
			List<Documento> documentos = entityMgr.createQuery(
					"from Documento where docCarpetaId = " + selectCarpeta + " and docTipoId = " + tipo
							+ " and (docNombre like :texto " + "or docDescripcion like :texto)",
					Documento.class).setParameter("texto", "%" + texto + "%").getResultList();

			// Terminar la transaccion
			entityMgr.getTransaction().commit();
			return documentos;
		} finally {
			if (entityMgr.getTransaction().isActive())
				entityMgr.getTransaction().rollback();
			entityMgr.close();
			emf.close();
		}
	} // end listaDocumentos(selectCarpeta, tipo, texto)

	/**
	 * Both the folder and the type must match.
	 */
	public List<Documento> listaDocumentos(int selectCarpeta, int tipo) {
		// Empezar la transaccion
		try {
			entityMgr.getTransaction().begin();
			// Objeto con lista de documentos filtrada por Carpeta y Tipo
			List<Documento> documentos = entityMgr.createQuery(
					"from Documento where docCarpetaId = " + selectCarpeta + " and docTipoId = " + tipo, Documento.class)
					.getResultList();

			// Terminar la transaccion
			entityMgr.getTransaction().commit();
			return documentos;
		} finally {
			if (entityMgr.getTransaction().isActive())
				entityMgr.getTransaction().rollback();
			entityMgr.close();
			emf.close();
		}
	} // end listaDocumentos(selectCarpeta, tipo)

	public List<Documento> listaDocumentos(int selectCarpeta, String texto) {
		// Empezar la transaccion
		try {
			entityMgr.getTransaction().begin();
			// Objeto con lista de documentos filtrada por Carpeta y Texto
			List<Documento> documentos = entityMgr.createQuery(
					"from Documento where docCarpetaId = " + selectCarpeta + " and (docNombre like :texto "
							+ "or docDescripcion like :texto)",
					Documento.class).setParameter("texto", "%" + texto + "%").getResultList();

			// Terminar la transaccion
			entityMgr.getTransaction().commit();
			return documentos;
		} finally {
			if (entityMgr.getTransaction().isActive())
				entityMgr.getTransaction().rollback();
			entityMgr.close();
			emf.close();
		}
	} // end listaDocumentos(selectCarpeta, texto)

	/**
	 * Every document of that type is loaded just to be counted, and any count above zero yields
	 * true.
	 */
	public boolean existenDocs(int tipo) {
		// INICIO TRANSACCION
		try {
			entityMgr.getTransaction().begin();
			// QUERY
			int numDocs = entityMgr.createQuery("from Documento where docTipoId = " + tipo, Documento.class).getResultList()
					.size();
			// FIN TRANSACCION
			entityMgr.getTransaction().commit();
			if (numDocs == 0) {
				return false;
			} else {
				return true;
			} // end if
		} finally {
			if (entityMgr.getTransaction().isActive())
				entityMgr.getTransaction().rollback();
			entityMgr.close();
			emf.close();
		}
	} // end existenDocs

	public boolean existenDocsCar(int carpeta) {
		// INICIO TRANSACCION
		try {
			entityMgr.getTransaction().begin();
			// QUERY
			int numDocs = entityMgr.createQuery("from Documento where docCarpetaId = " + carpeta, Documento.class).getResultList()
					.size();
			// FIN TRANSACCION
			entityMgr.getTransaction().commit();
			if (numDocs == 0) {
				return false;
			} else {
				return true;
			} // end if
		} finally {
			if (entityMgr.getTransaction().isActive())
				entityMgr.getTransaction().rollback();
			entityMgr.close();
			emf.close();
		}
	} // end existenDocsCar

	/**
	 * usuarioId is compared exactly with docPropietarioId.
	 */
	public boolean existenDocsUsr(String usuarioId) {
		// INICIO TRANSACCION
		try {
			entityMgr.getTransaction().begin();
			// QUERY
			int numDocs = entityMgr.createQuery("from Documento where docPropietarioId = :usuarioId", Documento.class)
					.setParameter("usuarioId", usuarioId).getResultList()
					.size();
			// FIN TRANSACCION
			entityMgr.getTransaction().commit();
			if (numDocs == 0) {
				return false;
			} else {
				return true;
			} // end if
		} finally {
			if (entityMgr.getTransaction().isActive())
				entityMgr.getTransaction().rollback();
			entityMgr.close();
			emf.close();
		}
	} // end existenDocsUsr

	/**
	 * The id is generated on persist, so after commit the returned instance, which is the same
	 * object as the argument, carries its new identifier.
	 */
	public Documento crearDocumento(Documento documento) {
		// Empezar la transaccion
		try {
			entityMgr.getTransaction().begin();

			// Almaceno el objeto en la base de datos
			entityMgr.persist(documento);
			// Terminar la transaccion
			entityMgr.getTransaction().commit();
			return documento;
		} finally {
			if (entityMgr.getTransaction().isActive())
				entityMgr.getTransaction().rollback();
			entityMgr.close();
			emf.close();
		}
	} // end crearDocumento

	/**
	 * Only the argument's id is used, and the stored row is fetched and then removed. If no row
	 * has that id, find returns null and remove throws IllegalArgumentException.
	 */
	public void borrarDocumento(Documento documento) {
		// Empezar la transaccion
		try {
			entityMgr.getTransaction().begin();

			documento = entityMgr.find(Documento.class, documento.getDocIdentificador());
			entityMgr.remove(documento);

			// Terminar la transaccion
			entityMgr.getTransaction().commit();
		} finally {
			if (entityMgr.getTransaction().isActive())
				entityMgr.getTransaction().rollback();
			entityMgr.close();
			emf.close();
		}
	} // end borrarDocumento

	/**
	 * merge writes every field of the argument over the stored row, including nulls, and leaves
	 * the argument detached. An id with no stored row is inserted instead.
	 */
	public void modificarDocumento(Documento documento) {
		// Empezar la transaccion
		try {
			entityMgr.getTransaction().begin();
			// Modificación
			entityMgr.merge(documento);
			// Terminar la transaccion
			entityMgr.getTransaction().commit();
		} finally {
			if (entityMgr.getTransaction().isActive())
				entityMgr.getTransaction().rollback();
			entityMgr.close();
			emf.close();
		}
	} // end modificarDocumento
} // end DocumentoManager
