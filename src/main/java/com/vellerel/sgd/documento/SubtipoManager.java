package com.vellerel.sgd.documento;

import com.vellerel.sgd.InicioAction;
import com.vellerel.sgd.tipo.Atributo;
import com.vellerel.sgd.tipo.TipoManager;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Each document subtype is its own table, named after the type, holding one row per document keyed
 * by perDocumentoId. Each public method opens a JDBC connection and closes it through cerrar.
 */
public class SubtipoManager {
	private String url = null;
	private Connection conn = null;
	private PreparedStatement ps = null;
	private Properties info;
	
	/**
	 * The persistence unit name is read from the "basedatos" key. The URL, driver and credentials
	 * are taken from that unit's hibernate.connection.* properties. Returns false when loading or
	 * connecting fails.
	 */
	public boolean conectar() {
		boolean ret = true;
		//Configuración del archivo
		info = new Properties();
		EntityManagerFactory factory;
		try (java.io.InputStream propiedades = InicioAction.class.getResourceAsStream("repositorio.properties")) {
			info.load(propiedades);
			factory = Persistence.createEntityManagerFactory(info.getProperty("basedatos"));
			Map<String, Object> propertiesMap = factory.getProperties();
			factory.close();
			url = propertiesMap.get("hibernate.connection.url").toString();
			Class.forName(propertiesMap.get("hibernate.connection.driver_class").toString());
			conn = DriverManager.getConnection(url,propertiesMap.get("hibernate.connection.username").toString(),
					propertiesMap.get("hibernate.connection.password").toString());
		} catch (ClassNotFoundException e) {
			ret = false;
			e.printStackTrace();
		} catch (SQLException e) {
			ret = false;
			e.printStackTrace();
		} catch ( IOException e){
			ret = false;
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Quotes a table or column name, because DDL and identifiers cannot be bound as parameters. A
	 * quote character inside the name is doubled; with a backtick, a`b becomes `a``b`. If the
	 * driver reports a blank quote string, the name is returned as is.
	 */
	private String identificador(String nombre) throws SQLException {
		String comilla = conn.getMetaData().getIdentifierQuoteString();
		if(comilla == null || comilla.trim().isEmpty()){
			return nombre;
		}
		comilla = comilla.trim();
		return comilla + nombre.replace(comilla, comilla + comilla) + comilla;
	}
	
	/**
	 * Closes the statement, if one was prepared, and then the connection opened by conectar.
	 */
	public boolean cerrar() {
		boolean ret = true;
		try {
			if(this.ps != null && !this.ps.isClosed()){
				this.ps.close();
			}
			if(!this.conn.isClosed()){
				this.conn.close();
			}
		} catch (SQLException e) {
			ret = false;
		}
		return ret;
	}
	/**
	 * Consulta los valores de los atributos sobre un documento en el subtipo al que pertenece gracias a su id
	 * 
	 * @param docIdentificador id del documento al que asociamos los atributos
	 * @param tipo id del tipo al cual pertenece el documento
	 * @param atributos atributos del tipo
	 * @return atributos lista de atributos para el tipo
	 */
	public List<Atributo> getValoresAtributos(int docIdentificador, int tipo, List<Atributo> atributos) throws Exception, SQLException {
		TipoManager tipoManager = null;
		ResultSet rs = null;
		conectar();
		try {
			String sql = "SELECT ";
			for(Atributo atributo:atributos){
				sql += identificador(atributo.getAtrColumna())+",";
			}
			// Drops the trailing comma.
			sql = sql.substring( 0, sql.length()-1 );
			tipoManager = new TipoManager();
			sql += " FROM "+identificador(tipoManager.getTipo(tipo).getTipNombre());
			// docIdentificador is an int, so only digits are concatenated into the SQL.
			sql += " WHERE perDocumentoId = "+docIdentificador;
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			if (rs.next()){
				for(Atributo atributo:atributos){
					if(atributo.getAtrTipoAtributo().equals("string")){
						atributo.setAtrColumna(rs.getString(atributo.getAtrColumna()));
					}else if(atributo.getAtrTipoAtributo().equals("integer")){
						atributo.setAtrColumna(Integer.toString(rs.getInt(atributo.getAtrColumna())));
					}
				}
			}
			if(!rs.isClosed()){rs.close();}
		} finally {
			cerrar();
		}
		return atributos;
	}
	/**Inserta en el subtipo al que asociamos el documento los valores de los atributos
	 */
	public boolean insertarValoresAtributos(int docIdentificador, String tipo, List<Atributo> atributos, 
			String atrPersValor1, String atrPersValor2, String atrPersValor3) throws Exception, SQLException {
		Boolean insert = false;
		conectar();
		try {
			String sql = "INSERT INTO "+identificador(tipo)+" (perDocumentoId,";
			for(Atributo atributo:atributos){
				sql += identificador(atributo.getAtrColumna())+",";
			}
			sql = sql.substring( 0, sql.length()-1 );
			sql += ") VALUES (";
			sql += docIdentificador+",";
			ListIterator<Atributo> atrli = atributos.listIterator();
			Atributo atributo;
			int pos = 0;
			//Valores que se enlazan como parámetros de la sentencia
			List<String> valores = new ArrayList<String>();
			while (atrli.hasNext()) {
				atributo = atrli.next();
				// nextIndex after next is 1-based, so the first attribute gives pos 1.
				pos = atrli.nextIndex();
	            if(atributo.getAtrTipoAtributo().equals("integer")){
	            	if(pos==1){sql += "?,"; valores.add(atrPersValor1);}
	            	if(pos==2){sql += "?,"; valores.add(atrPersValor2);}
	            	if(pos==3){sql += "?,"; valores.add(atrPersValor3);}
	            }else if(atributo.getAtrTipoAtributo().equals("string")){
	            	if(pos==1){sql += "?,"; valores.add(atrPersValor1);}
	            	if(pos==2){sql += "?,"; valores.add(atrPersValor2);}
	            	if(pos==3){sql += "?,"; valores.add(atrPersValor3);}
	            }
	        }
	        sql = sql.substring( 0, sql.length()-1 );
			sql += ");";
			ps = conn.prepareStatement(sql);
			for(int i = 0; i < valores.size(); i++){
				ps.setString(i+1, valores.get(i));
			}
			insert = ps.executeUpdate() > 0;
		} finally {
			cerrar();
		}
		return insert;
	}
	
	/**
	 * Actualiza los valores de los atributos
	 */
	public boolean modificarValoresAtributos(int docIdentificador, String tipo, List<Atributo> atributos, 
			String atrPersValor1, String atrPersValor2, String atrPersValor3) throws Exception, SQLException {
		Boolean update = false;
		ps = null;
		conectar();
		try {
			String sql = "UPDATE "+identificador(tipo)+" SET ";
			ListIterator<Atributo> atrli = atributos.listIterator();
			Atributo atributo;
			Integer pos = 0;
			//Valores que se enlazan como parámetros de la sentencia
			List<String> valores = new ArrayList<String>();
			while (atrli.hasNext()) {
				atributo = atrli.next();
				pos = atrli.nextIndex();
	            if(atributo.getAtrTipoAtributo().equals("integer")){
	            	if(pos==1){sql += identificador(atributo.getAtrColumna())+" = ?,"; valores.add(atrPersValor1);}
	                if(pos==2){sql += identificador(atributo.getAtrColumna())+" = ?,"; valores.add(atrPersValor2);}
	                if(pos==3){sql += identificador(atributo.getAtrColumna())+" = ?,"; valores.add(atrPersValor3);}
	            }else if(atributo.getAtrTipoAtributo().equals("string")){
	            	if(pos==1){sql += identificador(atributo.getAtrColumna())+" = ?,"; valores.add(atrPersValor1);}
	                if(pos==2){sql += identificador(atributo.getAtrColumna())+" = ?,"; valores.add(atrPersValor2);}
	                if(pos==3){sql += identificador(atributo.getAtrColumna())+" = ?,"; valores.add(atrPersValor3);}
	            }
	        }
			sql = sql.substring( 0, sql.length()-1 );
			sql += " WHERE perDocumentoId = "+docIdentificador;
			ps = conn.prepareStatement(sql);
			for(int i = 0; i < valores.size(); i++){
				ps.setString(i+1, valores.get(i));
			}
			update = ps.executeUpdate() > 0;
		} finally {
			cerrar();
		}
		return update;
	}
	
	/**
	 * Borra los valores de los atributos sobre una tabla
	 * 
	 * @param docIdentificador id del documento asociado
	 * @param tipo nombre de la tabla
	 * @return borrar resultado de la operacion
	 */
	public boolean borrarValoresAtributos(int docIdentificador, String tipo) throws Exception, SQLException {
		Boolean borrar = false;
		ps = null;
		conectar();
		try {
			String sql = "DELETE FROM "+identificador(tipo);
			sql += " WHERE perDocumentoId = "+docIdentificador;
			ps = conn.prepareStatement(sql);
			borrar = ps.executeUpdate() > 0;
		} finally {
			cerrar();
		}
		return borrar;
	}
	
	/**
	 * Crea un subtipo de documento
	 * 
	 * @param tabla: nombre de la tabla del subtipo
	 * @param atributos: los atributos del subtipo
	 */
	public void crearSubTipo(String tabla, List<Atributo> atributos) throws Exception, SQLException {
		String sql = null;
		conectar();
		try {
			sql = "CREATE TABLE IF NOT EXISTS "+identificador(tabla)+" (perDocumentoId INT UNSIGNED NOT NULL, ";
			for(Atributo atributo:atributos){
				sql += identificador(atributo.getAtrColumna())+" ";
				if(atributo.getAtrTipoAtributo().equals("string")){
					// The length comes from atrLong; 50 gives VARCHAR(50).
					sql += "VARCHAR("+Integer.toString(atributo.getAtrLong())+") ";
				}else{
					sql += "INT ";
				}
				if(atributo.getAtrObligatorio()){
					sql += "NOT NULL, ";
				}else{
					sql += "NULL, ";
				}
			}
			sql += "INDEX "+identificador("fk_sgd_"+tabla+"_sgd_documento1_idx")+" (perDocumentoId ASC), ";
			sql += "PRIMARY KEY (perDocumentoId), ";
			sql += "CONSTRAINT "+identificador("fk_sgd_"+tabla+"_sgd_documento1")+" ";
			sql += "FOREIGN KEY (perDocumentoId) ";
			sql += "REFERENCES sgd_documento (docIdentificador) ON DELETE NO ACTION ON UPDATE NO ACTION)";
			ps = conn.prepareStatement(sql);
			ps.execute();
		} finally {
			cerrar();
		}
	}
	/**
	 * Borra un subtipo de documento
	 * @param tipo nombre de la tabla del subtipo
	 */
	public void borrarSubTipo(String tipo) throws Exception, SQLException {
		String sql = null;
		conectar();
		try {
			sql = "DROP TABLE IF EXISTS "+identificador(tipo)+";";
			ps = conn.prepareStatement(sql);
			ps.execute();
		} finally {
			cerrar();
		}
	}
	/**
	 * Añadir una nueva columna al subtipo
	 * 
	 * @param tabla: nombre de la tabla del subtipo
	 * @param atr: el atributo que se añade como columna
	 * @throws Exception
	 * @throws SQLException
	 */
	public void anadirAtrSubTipo(String tabla, Atributo atr) throws Exception, SQLException {
		String sql = null;
		conectar();
		try {
			sql = "ALTER TABLE "+identificador(tabla)+" ADD COLUMN "+identificador(atr.getAtrColumna())+" ";
			if(atr.getAtrTipoAtributo().equals("string")){
				sql += "VARCHAR("+atr.getAtrLong()+") ";
			}else{
				sql += "INT ";
			}
			if(atr.getAtrObligatorio()){
				sql += "NOT NULL;";
			}else{
				sql += "NULL;";
			}
			ps = conn.prepareStatement(sql);
			ps.execute();
		} finally {
			cerrar();
		}
	}

}
